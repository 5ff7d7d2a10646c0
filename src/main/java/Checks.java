/*
 * Keeps an in-memory list of rectangular boxes, each with a class name and a type label such as
 * TP, FP or FN. load fills the list from a whitespace-separated text file. The getters expose
 * entries by index or as arrays in list order, and change relabels one entry in place. The two
 * save methods write the list back as tab-separated text. Every index refers to the order set by
 * the last load, and clean or load empties the list.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Checks {
	/**
	 * Entries keep the order of their lines in the loaded file; every index i and every array
	 * position below follow this order.
	 */
	private List<Annotation> targetsList = new ArrayList<Annotation>();
	public static Integer Rubber = -1;

	public void clean() {
		targetsList.clear();
	}

	public String getClassName(int i) {
		return targetsList.get(i).getClassName();
	}

	public String getTypeName(int i) {
		return targetsList.get(i).getTypeName();
	}

	/**
	 * Each height is ymax minus ymin and is never negative because Annotation orders its corners;
	 * a line with BY 20 and Height 8 gives 28 - 20 = 8.
	 */
	public float[] getHeights() {
		float[] heights = new float[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			heights[i] = targetsList.get(i).getYmax() - targetsList.get(i).getYmin();
		return heights;
	}

	public String[] getClassNames() {
		String[] names = new String[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			names[i] = targetsList.get(i).getClassName();
		return names;
	}

	public String[] getTypeNames() {
		String[] names = new String[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			names[i] = targetsList.get(i).getTypeName();
		return names;
	}

	public int getSize() {
		return targetsList.size();
	}

	/**
	 * Counts entries whose class and type names both equal the arguments exactly,
	 * case-sensitively; an empty list gives 0.
	 */
	public int getTypedSize(String classname, String typename) {
		int cpt = 0;
		for (int i = 0; i < targetsList.size(); i++) {
			if ( targetsList.get(i).getClassName().equals(classname) &&
				 targetsList.get(i).getTypeName().equals(typename))
				 	cpt ++;
		}
		return cpt;
	}

	public float[] getXmaxs() {
		float[] xmaxs = new float[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			xmaxs[i] = targetsList.get(i).getXmax();
		return xmaxs;
	}

	public float[] getXmins() {
		float[] xmins = new float[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			xmins[i] = targetsList.get(i).getXmin();
		return xmins;
	}

	public float[] getYmaxs() {
		float[] ymaxs = new float[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			ymaxs[i] = targetsList.get(i).getYmax();
		return ymaxs;
	}

	public float[] getYmins() {
		float[] ymins = new float[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			ymins[i] = targetsList.get(i).getYmin();
		return ymins;
	}

	/**
	 * A loaded Width comes back as xmax - xmin, e.g. BX 10 and Width 5 give 15 - 10 = 5.
	 */
	public float[] getWidths() {
		float[] widths = new float[targetsList.size()];
		for (int i = 0; i < targetsList.size(); i++)
			widths[i] = targetsList.get(i).getXmax() - targetsList.get(i).getXmin();
		return widths;
	}

	/**
	 * Matches the exact string TP; the FP and FN checks below follow the same rule, and an
	 * out-of-range index throws IndexOutOfBoundsException.
	 */
	public boolean isTruePositive(int i) {
		if (targetsList.get(i).getTypeName().equals("TP")) return true;
		else return false;
	}

	public boolean isFalsePositive(int i) {
		if (targetsList.get(i).getTypeName().equals("FP")) return true;
		else return false;
	}

	public boolean isFalseNegative(int i) {
		if (targetsList.get(i).getTypeName().equals("FN")) return true;
		else return false;
	}

	/**
	 * Replaces both labels of the existing entry; its coordinates stay unchanged.
	 */
	public void change(int i, String classname, String typename) {
		targetsList.get(i).setClassName(classname);
		targetsList.get(i).setTypeName(typename);
	}

	public void load(String fname) {

		// The list is emptied before reading, so a failed read leaves only the entries parsed
		// before the failure.
		targetsList.clear();
		try {
			BufferedReader	in = new BufferedReader(new FileReader(fname));			
			String str;

			float xmin = 0;
			float xmax = 0;
			float ymin = 0;
			float ymax = 0;
			int type = 0;

			// A data line is a key token followed by BX, BY, Width, Height, class name and type;
			// '3 10 20 5 8 cell TP' becomes a box from (10,20) to (15,28) with class cell and type
			// TP.
			while ((str = in.readLine()) != null) {

				// Tabs become spaces so either separator works; a line with no space left after
				// trimming gives row -1 and is skipped.
				str = str.replace('\t', ' ');
				str = str.trim();
				int row = str.indexOf(' ');
				if (row > 0) {
					String key = str.substring(0, row);
					String val = str.substring(row);		
					val = val.trim();		
					// 1
					int l = val.length();
					// Lines whose first token is ID, BX or BY are headers, like the one
					// saveTypedAnnotations writes, and are skipped.
					if ((key.compareTo("ID") == 0) ||
							(key.compareTo("BX") == 0) ||
							(key.compareTo("BY") == 0)) continue;
					if (l <= 0) continue;
					int lblock = val.indexOf(' ');	
					String block = val.substring(0, lblock).trim();	
					xmin= (new Float(block)).floatValue();
					// Cutting the parsed token and trimming again lets several separators sit
					// between fields.
					val = val.substring(lblock +1, l).trim();
					// 2
					l = val.length();
					lblock = val.indexOf(' ');	
					block = val.substring(0, lblock).trim();	
					ymin = (new Float(block)).floatValue();
					val = val.substring(lblock +1, l).trim();
					// 3
					l = val.length();
					lblock = val.indexOf(' ');		
					block = val.substring(0, lblock).trim();		
					float width = (new Float(block)).floatValue();
					val = val.substring(lblock +1, l).trim();
					// 4
					l = val.length();
					lblock = val.indexOf(' ');	
					block = val.substring(0, lblock).trim();
					float height = (new Float(block)).floatValue();				
					val = val.substring(lblock +1, l).trim();
					// 5
					l = val.length();
					lblock = val.indexOf(' ');	
					block = val.substring(0, lblock).trim();
					// The fifth token is the class name; everything after it, spaces included,
					// becomes the type name.
					String classname = block;	
					val = val.substring(lblock +1, l).trim();
					// 6
					String typename = val;						
					// create item	
					targetsList.add( new Annotation(xmin, ymin, xmin + width, ymin + height, classname, typename) );			
				}	
			}
			in.close();	
		}
		catch (IOException e) {	
			// Only IOException is caught; the message goes to standard error and the method
			// returns normally.
			System.err.println(new StringBuilder("Annotations-load: file ").append(fname).append(" not loaded").toString());
		}
	}

	/**
	 * Writes a header plus one tab-separated row per entry in the layout load reads, so the file
	 * can be loaded again.
	 */
	public void saveTypedAnnotations(String fname) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(fname));   
			out.write("ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE");
			out.newLine();
			int size = targetsList.size();
			int xsize = 0;
			int ysize = 0;
			int ind = 0;
			for(int i = 0; i < size; i ++) {
				// Sizes and corners are truncated to int: a box from 10.7 to 15.2 is written as BX
				// 10 and Width 4, and one narrower than 1 truncates to 0 and is skipped.
				xsize = (int) (targetsList.get(i).getXmax() - targetsList.get(i).getXmin());
				ysize = (int) (targetsList.get(i).getYmax() - targetsList.get(i).getYmin());
				if (xsize <= 0) continue;
				if (ysize <= 0) continue;
				// IDs are renumbered from 1 over written rows only, so skipped boxes leave no
				// gaps.
				String text =	new StringBuilder(String.valueOf(ind+1)).append("\t").
								append((int)targetsList.get(i).getXmin()).append("\t").
								append((int)targetsList.get(i).getYmin()).append("\t").		
								append(xsize).append("\t").
								append(ysize).append("\t").
								append(targetsList.get(i).getClassName()).append("\t").
								append(targetsList.get(i).getTypeName()).toString();
				out.write(text);
				out.newLine();
				ind ++;			
			}
			out.close();
		} catch (IOException e) {	
			System.err.println(new StringBuilder("Annotations-save: file ").append(fname).append(" not saved").toString());
		}
	}

	/**
	 * Writes only entries typed TP or FN, without a type column, using the same truncation, size
	 * filter and renumbering as saveTypedAnnotations.
	 */
	public void saveCorrectedAnnotations(String fname) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(fname));   
			out.write("ID\tBX\tBY\tWidth\tHeight\tName");
			out.newLine();
			int size = targetsList.size();
			int xsize = 0;
			int ysize = 0;
			int ind = 0;
			String typename = "";
			for(int i = 0; i < size; i ++) {
				typename = targetsList.get(i).getTypeName();
				if (typename.equals("TP") || typename.equals("FN")) {
					xsize = (int) (targetsList.get(i).getXmax() - targetsList.get(i).getXmin());
					ysize = (int) (targetsList.get(i).getYmax() - targetsList.get(i).getYmin());
					if (xsize <= 0) continue;
					if (ysize <= 0) continue;
					String text =	new StringBuilder(String.valueOf(ind+1)).append("\t").
							append((int)targetsList.get(i).getXmin()).append("\t").
							append((int)targetsList.get(i).getYmin()).append("\t").		
							append(xsize).append("\t").
							append(ysize).append("\t").
							append(targetsList.get(i).getClassName()).toString();
					out.write(text);
					out.newLine();
					ind ++;				
				}
			}
			out.close();
		} catch (IOException e) {	
			System.err.println(new StringBuilder("Annotations-save: file ").append(fname).append(" not saved").toString());
		}
	}

private class Annotation {
	float xmin;
	float xmax;
	float ymin;
	float ymax;
	String classname;
	String typename;

	/**
	 * Swaps values as needed so xmin <= xmax and ymin <= ymax; corners (15,28) and (10,20) store
	 * the same box as (10,20) and (15,28).
	 */
	private Annotation(float x1, float y1, float x2, float y2, String classname, String typename) {
		if (x1 < x2) {
			this.xmin = x1;
			this.xmax = x2;
		}
		else {
			this.xmin = x2;
			this.xmax = x1;
		}
		if (y1 < y2) {
			this.ymin = y1;
			this.ymax = y2;
		}
		else {
			this.ymin = y2;
			this.ymax = y1;
		}
		this.classname = classname;
		this.typename = typename;
	}

	private String getClassName() {
		return classname;
	}

	private String getTypeName() {
		return typename;
	}

	private float getXmax() {
		return xmax;
	}

	private float getXmin() {
		return xmin;
	}

	private float getYmax() {
		return ymax;
	}

	private float getYmin() {
		return ymin;
	}

	private void setClassName(String name) {
		this.classname = name;
	}

	private void setTypeName(String name) {
		this.typename = name;
	}

	/**
	 * The setters assign directly without reordering, so min and max are not re-checked here.
	 */
	private void setXmax(float x) {
		this.xmax = x;
	}

	private void setXmin(float x) {
		this.xmin = x;
	}

	private void setYmax(float y) {
		this.ymax = y;
	}

	private void setYmin(float y) {
		this.ymin = y;
	}
}
}
