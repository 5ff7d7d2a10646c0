/*
 * Reads a text file of keyword lines into an ordered list of named colors, then answers lookups by
 * index or name. load clears the list and splits each line at its first space: MODELNAME sets the
 * model name, OBJNAME holds a pending entry name, and OBJCOLOR parses three integers and appends
 * an entry with the last name seen. Indices from getIndex line up with getNames and getColors
 * because all of them read the same list.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Objects {
	/* model name */
	String name = null;
	private List<Object> objectsList;

	/**
	 * Inside Objects this inner class hides java.lang.Object, so List<Object> here means a list of
	 * these name-color pairs.
	 */
	private class Object {
		String name;
		Color color;

		private Object(String name, Color color) {
			this.name = name;
			this.color = color;
		}

		private String getName() {
			return name;
		}

		private Color getColor() {
			return color;
		}

		private void setName(String name) {
			this.name = name;
		}

		private void setColor(Color color) {
			this.color = color;
		}
	}

	public Objects() {
		super();
		this.objectsList = new ArrayList<Object>();
	}

	public Color getColor(int i) {
		return objectsList.get(i).getColor();
	}

	public Color[] getColors() {
		Color[] colors = new Color[objectsList.size()];
		for(int i = 0; i < objectsList.size(); i ++) 
		colors[i] = objectsList.get(i).getColor();
		return colors;
	} 

	public int getIndex(String name) {
		for(int i = 0; i < objectsList.size(); i ++)
			if (objectsList.get(i).getName().equals(name)) return i;
		// When no entry matches, 0 is returned, the same result as a match on the first entry.
		return 0;
	}

	public String getName() {
		return name;
	}

	public String getName(int i) {
		return objectsList.get(i).getName();
	}

	public String[] getNames() {
		String[] names = new String[objectsList.size()];
		for(int i = 0; i < objectsList.size(); i ++) 
		names[i] = objectsList.get(i).getName();
		return names;
	}

	public List<Object> getObjects() {
		// The field itself is returned, so callers share the list that load clears and refills.
		return objectsList;
	}

	public Object getObject(int i) {
		return objectsList.get(i);
	}

	public boolean isEmpty() {
		if (objectsList == null) return true;
		else if (objectsList.size() == 0) return true;
		else return false;
	}

	public boolean isNotEmpty() {
		if (objectsList == null) return false;
		else if (objectsList.size() == 0) return false;
		else return true;
	}


	public void  load(String fname) {
		try {
			BufferedReader	in = new BufferedReader(new FileReader(fname));			
			String str;
			/* default object */

			String oname = null;
			Color ocolor = null;

			/* objects */
			objectsList.clear();
			
			
			while ((str = in.readLine()) != null) {
				// Turning tabs into spaces lets indexOf(' ') split on either separator.
				str = str.replace('\t', ' ');
				str = str.trim();
				int row = str.indexOf(' ');
				// A line with no space, including a blank line, gives row -1 and is skipped.
				if (row > 0) {
					String key = str.substring(0, row);
					String val = str.substring(row);		
					val = val.trim();			

					/* name */
					if (key.compareTo("MODELNAME") == 0) {
						name = val;
					}
					/* objects */
					else if (key.compareTo("OBJNAME") == 0) {
						oname = val;
					}
					else if (key.compareTo("OBJCOLOR") == 0) {
						// 1
						int l = val.length();
						// For "255 128 0", r is "255" and val becomes "128 0"; then g is "128" and
						// b is "0".
						int rred = val.indexOf(' ');	
						String r = val.substring(0, rred).trim();
						val = val.substring(rred +1, l).trim();
						// 2
						l = val.length();
						int rgreen = val.indexOf(' ');
						String g = val.substring(0, rgreen).trim();
						// 3 last
						String b = val.substring(rgreen +1, l).trim();

						// A non-numeric part or a value outside 0 to 255 throws an exception that
						// the IOException handler does not catch.
						ocolor = new Color((new Integer(r)).intValue(),(new Integer(g)).intValue(),(new Integer(b)).intValue());						
						
						// oname is not reset, so a later OBJCOLOR with no new OBJNAME reuses the
						// previous name, or null before any.
						objectsList.add( new Object(oname, ocolor) );
					}
				}
			}
			in.close();
		}
		catch (IOException e) {	
			// Entries added before a read failure stay in the list.
			System.err.println("Objets-load : not done");
		} 

	}
	
}
