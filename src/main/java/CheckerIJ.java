/*
 * Shows a Swing window for reviewing the annotated objects of one image at a time and for
 * relabelling or removing each one. The user first chooses the typed-annotations,
 * corrected-annotations and images folders. An image is listed only when a .txt file with the same
 * root name sits in the typed-annotations folder. Opening an image loads its annotations into
 * TheChecks, cuts one bordered thumbnail per annotation, and marks the current annotation on the
 * displayed image. The class combo and the TP/FN/FP radio buttons choose which annotations the
 * navigation visits. Edits go through TheChecks.change, and both annotation files are written when
 * another image is opened or the window is quit.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.plugin.BrowserLauncher;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import utilities.Folder;
import utilities.Path;

public class CheckerIJ extends JFrame  implements ActionListener {


	//**************** Files and folders
	private String imagesFolder="."; 
	/**
	 * The folder paths are static, so every instance shares them. The value "." means "not chosen
	 * yet", and each image action tests for it before it runs.
	 */
	private static String inAnnotationsFolder="."; 
	private static String outAnnotationsFolder=".";

	//**************** GUI variables
	final JLabel modelLabel = new JLabel("  undefined");
	final JLabel imagesLabel = new JLabel("  undefined");	
	final JLabel inAnnotationsLabel = new JLabel("  undefined");
	final JLabel outAnnotationsLabel = new JLabel("  undefined");
	final JLabel emptyLabel = new JLabel("");
	final JLabel emptyLabel1 = new JLabel("");
	/**
	 * Shows how many annotations match the current class and type filter. It is rewritten by
	 * updateSizeClasslabel and removeThumbnail.
	 */
	final JLabel sizeClassLabel = new JLabel("");
	final JLabel emptyLabel3 = new JLabel("");
	final JLabel emptyLabel4 = new JLabel("");
	final JLabel imageLabel = new JLabel("undefined");
	private JButton modelButton = new JButton("Model");
	private JButton imagesButton = new JButton("Images");
	private JButton inAnnotationsButton = new JButton("Typed Annotations");
	private JButton outAnnotationsButton = new JButton("Corrected Annotations");
	private JLabel inputClassName=new JLabel("no model");
	private JFileChooser modelFileChooser, imagesFolderChooser, inAnnotationsFolderChooser, outAnnotationsFolderChooser, fileChooser;
	/**
	 * The radio buttons are static, and their exclusivity is kept by hand in actionPerformed. Only
	 * the three input buttons get the listener; initialize disables the three output buttons.
	 */
	static JRadioButton itpRadioButton = new JRadioButton("true positives");
	static JRadioButton ifpRadioButton = new JRadioButton("false positives");
	static JRadioButton ifnRadioButton = new JRadioButton("false negatives");
	static JRadioButton otpRadioButton = new JRadioButton("true positives");
	static JRadioButton ofpRadioButton = new JRadioButton("-");
	static JRadioButton ofnRadioButton = new JRadioButton("-");
	/**
	 * Starts as a one-entry placeholder that fills both combos until setObjects replaces it with
	 * the model's class names. The filters read it through TheCurrentInputObjectId, so that index
	 * must stay within its length.
	 */
	String[] nameObjects = { "empty" }; 
	final JLabel objectsLabel = new JLabel("  Objects : ");
	final JComboBox ijcomboObjects = new JComboBox(nameObjects);
	final JComboBox ojcomboObjects = new JComboBox(nameObjects);
    final JButton getPreviousThumbnailButton = new JButton("<");
    final JButton getNextThumbnailButton = new JButton(">");
    final JButton changeThumbnailButton = new JButton("Change");
    final JButton removeThumbnailButton = new JButton("Suppress");
    final JButton undoThumbnailButton = new JButton("Undo");
    final JButton selectImageButton = new JButton("Select");
    final JButton getPreviousImageButton = new JButton("<");
    final JButton getNextImageButton = new JButton(">");
    final JButton moreButton = new JButton("Advanced setting");
    final JButton quitButton = new JButton("Quit");
    final JButton aboutButton = new JButton("About Checker");
    final JButton homeButton = new JButton("Goto Home");
 
  
	//**************** TheInputImage is image to be checked
	private ImagePlus TheInputImage = null;

	//**************** TheDisplayedImage is the displayed result
	private ImagePlus TheDisplayedImage = null;
	private String TheDisplayedImageName = null;
	private ImageCanvas TheCanvas;
	
	//**************** TheDisplayedThumbnail is how each object is displayed
	private float[] TheThumbnailXmins=null;
	/**
	 * The thumbnail arrays are parallel. Index i in each of them is position i in TheChecks, and
	 * that same index is passed to TheChecks.change.
	 */
	private float[] TheThumbnailYmins=null;
	/**
	 * These hold the position of the annotation box inside its cropped thumbnail, not inside the
	 * image. rebuildThumbnail needs them to redraw the box.
	 */
	private int[] TheThumbnailBoxXmins=null;
	private int[] TheThumbnailBoxYmins=null;
	private float[] TheThumbnailWidths=null;
	private float[] TheThumbnailHeights=null;
	private ImagePlus[] TheDisplayedThumbnail=null;
	private String[] TheThumbnailTypes=null;
	private String[] TheThumbnailClasses=null;
	/**
	 * A thumbnail counts as viewed once the user has left it or edited it. Viewed boxes are drawn
	 * blue and unviewed ones red, and setCurrentThumbnail prefers unviewed ones.
	 */
	private boolean[] TheThumbnailViewed=null;
    /**
     * This is the index of the highlighted annotation, or -1 when nothing matches the filter or no
     * image is loaded.
     */
    int CurrentThumbnail=-1; 
    /**
     * Holds a single-step undo: the index, type and class an entry had before the last change or
     * removal. -1 means there is nothing to undo.
     */
    int UndoThumbnail=-1;
    String UndoThumbnailType="";
	String UndoThumbnailClass="";
    
    //**************** TheObjects is the list of different types of objects
	private Objects TheObjects=new Objects();
	private Color[] TheColors=null;
	/**
	 * The input id picks the class that navigation filters on. The output id picks the class that
	 * changeThumbnail assigns, and it stays -1 until a model is loaded.
	 */
	private int TheCurrentInputObjectId=0;
	private int TheCurrentOutputObjectId=-1;
	  
	//**************** TheChecks is the list of displayed objects
	private Checks TheChecks=new Checks();
	  
	//**************** Displayed objects
    private int TheSelectedAnnotation=-1;
    
	//**************** Files list
    private List<String> Names = new ArrayList<String>();
    /**
     * Holds the current image's file name without its extension. Both annotation file names are
     * this root plus ".txt".
     */
    String CurrentRootName=null;
    /**
     * This is the index into Names of the open image, or -1. getImage wraps it into range, which
     * is how next and previous cycle through the list.
     */
    int Current=-1;
    
    //**************** Typed list
    private String TypeNames[]={"TP","FP","FN"};
	public static Integer  SeeTP=0;
	public static Integer  SeeFP=1;
	public static Integer  SeeFN=2;
    int Action=SeeFP;
    
    //**************** Image checked
    private Map<String,Boolean> ISMap=new HashMap<String,Boolean>();

	//**************** Constructor
	public CheckerIJ(){
		// Builds and shows the window with no image loaded. Images are then opened through the
		// folder buttons.
		initialize();
	}
	
	/**
	 * Keeps a clean duplicate of the given image and reuses its canvas. initialize builds the
	 * window, and draw then repaints the image from the clean copy.
	 */
	public CheckerIJ(ImagePlus imp) {
		TheInputImage=imp.duplicate();
		TheDisplayedImage=imp;
		TheCanvas=TheDisplayedImage.getCanvas();
		initialize();
		draw();
	}



	/**
	 * Dispatches on the component that fired the event. Each branch guards its preconditions first
	 * and then refreshes the count label wherever the visible list may have changed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	     
		if(e.getSource().equals(selectImageButton))
        {
        	// Navigating images needs all three folders. Loading reads from the images and typed
        	// folders, and saving writes to both annotation folders.
        	if (imagesFolder.equals(".")||inAnnotationsFolder.equals(".")||outAnnotationsFolder.equals(".")) IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
				fileChooser.setDialogTitle("Select an image");
				// The image dialog opens in whatever folder was last picked in the images-folder
				// chooser.
				fileChooser.setCurrentDirectory(imagesFolderChooser.getSelectedFile());
				int returnVal=fileChooser.showOpenDialog(CheckerIJ.this);
				if(returnVal==JFileChooser.APPROVE_OPTION){
					File file=fileChooser.getSelectedFile();
					// Only the file name is passed on, and it is looked up in Names. A file that
					// is not in the list opens with its annotations cleared.
					getImage(file.getName());
					// Undo is disabled after opening an image because the saved undo index refers
					// to the previous image's annotations.
					undoThumbnailButton.setEnabled(false);
					updateSizeClasslabel();
				}	
        	}
        }
	
		else if(e.getSource().equals(getPreviousImageButton)){
			if (imagesFolder.equals(".")||inAnnotationsFolder.equals(".")||outAnnotationsFolder.equals(".")) IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
				getPreviousImage();
				undoThumbnailButton.setEnabled(false);
				updateSizeClasslabel();
        	}
		}
		else if(e.getSource().equals(getNextImageButton)){
			if (imagesFolder.equals(".")||inAnnotationsFolder.equals(".")||outAnnotationsFolder.equals(".")) IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
				getNextImage();
				undoThumbnailButton.setEnabled(false);
				updateSizeClasslabel();
			}
		}
		else if(e.getSource().equals(getPreviousThumbnailButton)){
			// TheThumbnailTypes is set only by buildThumbnails, so a null value means no image has
			// been loaded yet.
			if (TheThumbnailTypes==null)  IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
				getPreviousThumbnail();
        	}
		}
		else if(e.getSource().equals(getNextThumbnailButton)){
			if (TheThumbnailTypes==null)  IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
			getNextThumbnail();
        	}
		}
		else if(e.getSource().equals(changeThumbnailButton)){
			if (TheThumbnailTypes==null) IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
        		changeThumbnail();
        		// Undo becomes available only after an edit, and undoThumbnail turns it off again,
        		// so one step can be undone.
        		undoThumbnailButton.setEnabled(true);
        		updateSizeClasslabel();
        	}
		}
		else if(e.getSource().equals(removeThumbnailButton)){
			if (TheThumbnailTypes==null) IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
        		removeThumbnail();
        		undoThumbnailButton.setEnabled(true);
        		updateSizeClasslabel();
        	}
		}
		else if(e.getSource().equals(undoThumbnailButton)){
			if (TheThumbnailTypes==null) IJ.showMessage("At least one of the images and annotations folders is not specified. Please specify it!");
        	else {
        		undoThumbnail();
        		undoThumbnailButton.setEnabled(false);
        		updateSizeClasslabel();
        	}
		}
		else if(e.getSource().equals(quitButton)){
			// The current image's edits are saved before the window closes. Nothing is written
			// when no image is open or the image has no annotations.
			if ((Current>-1)&&(TheChecks!=null)&&(TheChecks.getSize()>0)) {
				//save the corect results
				String afname=CurrentRootName+".txt";
				TheChecks.saveTypedAnnotations(Path.getAbsoluteFilename(inAnnotationsFolder,afname));
				TheChecks.saveCorrectedAnnotations(Path.getAbsoluteFilename(outAnnotationsFolder,afname));
			}
			dispose();
		}
		else if(e.getSource().equals(imagesButton)){
			{
				// The images folder can only be set after the typed-annotations folder, because
				// listing the images needs that folder's .txt files.
				if (inAnnotationsFolder.equals(".")) IJ.showMessage("Sorry. You must first specify where the annotation files are located!");
				else {
					imagesFolderChooser.setDialogTitle("Define the images directory");
					int returnVal=imagesFolderChooser.showOpenDialog(CheckerIJ.this);
					if(returnVal==JFileChooser.APPROVE_OPTION){
						File file=imagesFolderChooser.getSelectedFile();
						// Each of the three folders must differ from the other two, so the
						// annotation files can never overwrite one another or sit among the
						// images.
						if ((inAnnotationsFolder.equals(file.getPath()))||(outAnnotationsFolder.equals(file.getPath()))) {
							IJ.showMessage("the image and annotation folders must be different !");
						} else {
							imagesFolder=file.getPath();
							imagesLabel.setText("     "+imagesFolder);
							imagesLabel.setForeground(Color.blue);
							// The status map must be filled before it is updated.
							// updateImageStatus only replaces keys that already exist, so running
							// it first would record nothing.
							setImageStatus();
							if (!outAnnotationsFolder.equals("")) updateImageStatus();
							// Passing true rescans the folder. Current is still -1 on the first
							// load, so getImage opens the last image in the list.
							getImage(true);
							updateSizeClasslabel();
						}
					}
				}
			}
		}
		else if(e.getSource().equals(inAnnotationsButton)){
			inAnnotationsFolderChooser.setDialogTitle("Define the typed annotations directory");
			int returnVal=inAnnotationsFolderChooser.showOpenDialog(CheckerIJ.this);
			if(returnVal==JFileChooser.APPROVE_OPTION){
				File file=inAnnotationsFolderChooser.getSelectedFile();
				if ((file.getPath().equals(imagesFolder))||(file.getPath().equals(outAnnotationsFolder))) {
					IJ.showMessage("the image and annotation folders must be different !");
				} else {
					inAnnotationsFolder=file.getPath();
					inAnnotationsLabel.setText("     "+inAnnotationsFolder);
					inAnnotationsLabel.setForeground(Color.blue);
				}
				// The label is refreshed even when the chosen folder was rejected.
				updateSizeClasslabel();
			}	
		}
		else if(e.getSource().equals(outAnnotationsButton)){
			outAnnotationsFolderChooser.setDialogTitle("Define the corrected annotations directory");
			int returnVal=outAnnotationsFolderChooser.showOpenDialog(CheckerIJ.this);
			if(returnVal==JFileChooser.APPROVE_OPTION){
				File file=outAnnotationsFolderChooser.getSelectedFile();
				if ((file.getPath().equals(imagesFolder))||(file.getPath().equals(inAnnotationsFolder))) {
					IJ.showMessage("the input and output folders must be different !");
				} else {
					outAnnotationsFolder=file.getPath();
					outAnnotationsLabel.setText("     "+outAnnotationsFolder);
					outAnnotationsLabel.setForeground(Color.blue);
				}
				updateSizeClasslabel();
			}	
		}
		else if(e.getSource().equals(modelButton)){
			modelFileChooser.setDialogTitle("Define the model file");
			modelFileChooser.setCurrentDirectory(modelFileChooser.getSelectedFile());
			int returnVal=modelFileChooser.showOpenDialog(CheckerIJ.this);
			if(returnVal==JFileChooser.APPROVE_OPTION){
				File file=modelFileChooser.getSelectedFile();
				modelLabel.setText("     "+file.getAbsolutePath());
				modelLabel.setForeground(Color.blue);
				// Loads the class model and then rebuilds both class combos from it.
				getObjects(file.getAbsolutePath());
				setObjects();
			}
		}
		else if(e.getSource().equals(aboutButton)){
			try {
					// Opens the documentation page in the system browser, and shows a message if
					// the browser cannot be started.
					BrowserLauncher.openURL("http://project-docs.example/wiki/V3");
			} catch (IOException e1) {IJ.showMessage("Your web brower can not be opened !!!");}
		}
		else if(e.getSource().equals(homeButton)){
			try {
				BrowserLauncher.openURL("http://project-home.example/?page_id=523");
			} catch (IOException e1) {IJ.showMessage("Your web brower can not be opened !!!");}
		}
		else if (e.getSource().equals(itpRadioButton)) {
				// The three input buttons are kept mutually exclusive by hand. Changing the type
				// filter re-enables Change and Remove and drops the pending undo.
				itpRadioButton.setSelected(true);
				ifpRadioButton.setSelected(false);
				ifnRadioButton.setSelected(false);
				Action=SeeTP;
				changeThumbnailButton.setEnabled(true);
				changeThumbnailButton.setText("Change");
				removeThumbnailButton.setEnabled(true);
				undoThumbnailButton.setEnabled(false);
				// The old index is captured before setCurrentThumbnail replaces it.
				// drawCurrentThumbnail needs it to hide the previous thumbnail window.
				int oldobj=CurrentThumbnail; 
				setCurrentThumbnail();
				drawCurrentThumbnail(oldobj);
				updateSizeClasslabel();
		}

		else if (e.getSource().equals(ifpRadioButton)) {
				itpRadioButton.setSelected(false);
				ifpRadioButton.setSelected(true);
				ifnRadioButton.setSelected(false);
				Action=SeeFP;
				changeThumbnailButton.setEnabled(true);
				changeThumbnailButton.setText("Change");
				removeThumbnailButton.setEnabled(true);
				undoThumbnailButton.setEnabled(false);
				int oldobj=CurrentThumbnail; 
				setCurrentThumbnail();
				drawCurrentThumbnail(oldobj);
				updateSizeClasslabel();
		}
		
		else if (e.getSource().equals(ifnRadioButton)) {
				itpRadioButton.setSelected(false);
				ifpRadioButton.setSelected(false);
				ifnRadioButton.setSelected(true);
				Action=SeeFN;
				changeThumbnailButton.setEnabled(true);
				changeThumbnailButton.setText("Change");
				removeThumbnailButton.setEnabled(true);
				undoThumbnailButton.setEnabled(false);
				int oldobj=CurrentThumbnail; 
				setCurrentThumbnail();
				drawCurrentThumbnail(oldobj);
				updateSizeClasslabel();
		}

		else if (e.getSource().equals(ijcomboObjects)) {
			// This skips events fired while no item is selected, for example while the list is
			// being emptied and refilled.
			if (ijcomboObjects.getSelectedIndex()>-1) {
				TheCurrentInputObjectId=ijcomboObjects.getSelectedIndex();	
				int oldobj=CurrentThumbnail; 
				setCurrentThumbnail();
				drawCurrentThumbnail(oldobj);
				updateSizeClasslabel();
			}			
		} 
		else if (e.getSource().equals(ojcomboObjects)) {
				// The target class is only stored here and is not used until the next Change.
				if (ojcomboObjects.getSelectedIndex()>-1) TheCurrentOutputObjectId=ojcomboObjects.getSelectedIndex();			
		} 
		

	}

  /**
   * Only TP and FP entries can be relabelled; FN entries are left as they are. The old type and
   * class are stored for undo, and the entry becomes a TP of the target class. Because the edited
   * entry may no longer match the filter, the next current thumbnail is picked again. For example,
   * with the FP filter on class A and target class B, an FP of class A becomes a TP of class B and
   * drops out of the list, so the next unviewed FP of class A is highlighted.
   */
  private void changeThumbnail () {
      if (TheThumbnailTypes==null) return;
      if (CurrentThumbnail<0) return;
      if ((TheThumbnailTypes[CurrentThumbnail].equals("FP"))||(TheThumbnailTypes[CurrentThumbnail].equals("TP"))) {
          TheThumbnailViewed[CurrentThumbnail]=true;
          UndoThumbnail=CurrentThumbnail;
		  UndoThumbnailType=TheThumbnailTypes[CurrentThumbnail];
		  UndoThumbnailClass=TheThumbnailClasses[CurrentThumbnail];
          TheThumbnailTypes[CurrentThumbnail]="TP";
          TheThumbnailClasses[CurrentThumbnail]=TheObjects.getName(TheCurrentOutputObjectId);
          TheChecks.change(CurrentThumbnail,TheThumbnailClasses[CurrentThumbnail],TheThumbnailTypes[CurrentThumbnail]);
          int oldobj=CurrentThumbnail; 
	      setCurrentThumbnail();
	      drawCurrentThumbnail(oldobj);
      }
  }
  
  /**
   * Marks the entry with type "RM" and class "remove". No filter type is "RM", so navigation never
   * visits it again. The label shows how many entries are left of the type and class the entry had
   * before, which are read from the undo fields.
   */
  private void removeThumbnail () {
      if (TheThumbnailTypes==null) return;
      if (CurrentThumbnail<0) return;
      TheThumbnailViewed[CurrentThumbnail]=true;
	  UndoThumbnail=CurrentThumbnail;
	  UndoThumbnailType=TheThumbnailTypes[CurrentThumbnail];
	  UndoThumbnailClass=TheThumbnailClasses[CurrentThumbnail];
      TheThumbnailTypes[CurrentThumbnail]="RM";
      TheThumbnailClasses[CurrentThumbnail]="remove";
      TheChecks.change(CurrentThumbnail,TheThumbnailClasses[CurrentThumbnail],TheThumbnailTypes[CurrentThumbnail]);
	  int cpt=TheChecks.getTypedSize(UndoThumbnailClass,UndoThumbnailType);
      if (cpt==0) {
  		sizeClassLabel.setText("no more items");
  		sizeClassLabel.setForeground(Color.red);
      }
  	  else {
  		sizeClassLabel.setText(cpt+" items in list");
  		sizeClassLabel.setForeground(Color.blue);
  	  }
      int oldobj=CurrentThumbnail; 
      setCurrentThumbnail();
      drawCurrentThumbnail(oldobj);
  }

  /**
   * Restores the type and class saved by the last change or removal, both locally and in
   * TheChecks. It jumps straight to that entry even if the entry does not match the current
   * filter. UndoThumbnail is reset, so a second undo does nothing.
   */
  private void undoThumbnail () {
      if (UndoThumbnail<0) return;
	  TheThumbnailViewed[UndoThumbnail]=true;
	  TheThumbnailTypes[UndoThumbnail]=UndoThumbnailType;
      TheThumbnailClasses[UndoThumbnail]=UndoThumbnailClass;
      TheChecks.change(UndoThumbnail,UndoThumbnailClass,UndoThumbnailType);
      int oldobj=CurrentThumbnail; 
      CurrentThumbnail=UndoThumbnail;
      drawCurrentThumbnail(oldobj);
      UndoThumbnail=-1;
  }
  
  /**
   * Builds one crop per annotation. Each crop takes the box plus a 30-pixel margin on every side,
   * clipped to the image, copies pixels from the clean image and draws the box in red. For
   * example, a box at x=100 with width 50 in a 640-pixel-wide image gives a crop from x=70 to
   * x=180, 110 pixels wide, with the box at x=30 inside it. A box at x=12 gives a crop that starts
   * at 0 with the box at x=12. All the parallel arrays are refilled from TheChecks and all viewed
   * flags are reset.
   */
  private void buildThumbnails() {
    ImageProcessor ip=resetImageProcessor();
    TheThumbnailXmins=TheChecks.getXmins();
    TheThumbnailYmins=TheChecks.getYmins();
    TheThumbnailBoxXmins=new int[TheThumbnailXmins.length];
    TheThumbnailBoxYmins=new int[TheThumbnailXmins.length];
    TheThumbnailWidths=TheChecks.getWidths();
    TheThumbnailHeights=TheChecks.getHeights();
    TheThumbnailClasses=TheChecks.getClassNames();
    TheThumbnailTypes=TheChecks.getTypeNames();
    TheThumbnailViewed= new boolean[TheThumbnailXmins.length];
    for (int i=0;i<TheThumbnailXmins.length;i++) TheThumbnailViewed[i]=false;
    TheDisplayedThumbnail= new ImagePlus[TheThumbnailXmins.length];
    int bordersize=30;
	int imagewidth=ip.getWidth();
	int imageheight=ip.getHeight();
    int n=TheThumbnailXmins.length;
    for (int i=0;i<n;i++) {
    	int xbb=bordersize;
    	int xmin=(int)TheThumbnailXmins[i]-bordersize;
    	// When the margin would reach past the left edge, the crop starts at 0. The box offset
    	// inside the crop then equals the box's own x.
    	if (xmin<0) {
    		xbb=(int)TheThumbnailXmins[i];
    		xmin=0;
    	}
    	int ybb=bordersize;
    	int ymin=(int)TheThumbnailYmins[i]-bordersize;
    	if (ymin<0) {
    		ybb=(int)TheThumbnailYmins[i];
    		ymin=0;
    	}
    	int xmax=((int)TheThumbnailXmins[i]+(int)TheThumbnailWidths[i])+bordersize;
    	if (xmax>=imagewidth-1) xmax=imagewidth-1;
    	int ymax=((int)TheThumbnailYmins[i]+(int)TheThumbnailHeights[i])+bordersize;
    	if (ymax>=imageheight) ymax=imageheight-1;
        int height=ymax-ymin;
        int width=xmax-xmin;
        ColorProcessor cp= new ColorProcessor(width,height);
        cp.convertToColorProcessor();
        ImageProcessor iip = TheInputImage.getProcessor();
    	for (int y=0;y<height;y++) {
    		for (int x=0;x<width;x++) {
        	   // Pixels are copied as raw processor values from the clean image, so the crop never
        	   // contains the fill that marks the highlight.
        	   cp.set(x,y,iip.get(x+xmin,y+ymin));		
    		}   
			cp.setColor(new Color(255, 0, 0));
	    	cp.drawRect(xbb,ybb,(int)TheThumbnailWidths[i],(int)TheThumbnailHeights[i]);
	    	TheThumbnailBoxXmins[i]=xbb;
	    	TheThumbnailBoxYmins[i]=ybb;
    	}
        ImagePlus thumbnail= new ImagePlus();
    	thumbnail.setProcessor(cp);
    	TheDisplayedThumbnail[i]=thumbnail;
   	}
    // Picks the first annotation that matches the filter now that the arrays are filled.
    setCurrentThumbnail();
  }
 
  /**
   * Redraws the thumbnail's box in blue to show it has been seen. It draws over the existing crop,
   * using the box offsets saved when the crop was built.
   */
  private void rebuildThumbnail (int i) {
	  	ColorProcessor cp = TheDisplayedThumbnail[i].getProcessor().convertToColorProcessor();
	  	cp.setColor(new Color(0, 0, 255));
	  	cp.drawRect(TheThumbnailBoxXmins[i],TheThumbnailBoxYmins[i],(int)TheThumbnailWidths[i],(int)TheThumbnailHeights[i]);
	  	TheDisplayedThumbnail[i].setProcessor(cp);
  }
  
  /**
   * Restores the displayed image from the clean copy and shows the current thumbnail window if
   * there is one. It needs TheCanvas to be set.
   */
  private void draw() {
	  ImageProcessor ip=resetImageProcessor();
      TheDisplayedImage.setProcessor(ip);
      if (CurrentThumbnail>=0) TheDisplayedThumbnail[CurrentThumbnail].show();
      TheDisplayedImage.repaintWindow();
      TheCanvas.repaint();
  }

  /**
   * obj is the previously current index. The thumbnail windows are swapped only when the index has
   * changed. The displayed image is then restored and the current box is filled solid: blue if it
   * has been viewed, red if not.
   */
  private void drawCurrentThumbnail(int obj) {
	  if (TheDisplayedThumbnail==null) return;
      if ((CurrentThumbnail!=obj)) {
    	  if (obj>=0) TheDisplayedThumbnail[obj].hide();
    	  if (CurrentThumbnail>=0) TheDisplayedThumbnail[CurrentThumbnail].show();
      }
      ImageProcessor ip=resetImageProcessor();
	  if (CurrentThumbnail>=0) {
		  if (TheThumbnailViewed[CurrentThumbnail]) ip.setColor(new Color(0, 0, 255));
		  else ip.setColor(new Color(255, 0, 0));
		  ip.fillRect((int)TheThumbnailXmins[CurrentThumbnail], (int)TheThumbnailYmins[CurrentThumbnail], (int)TheThumbnailWidths[CurrentThumbnail],  (int)TheThumbnailHeights[CurrentThumbnail]);
	  }
      TheDisplayedImage.setProcessor(ip);
      TheDisplayedImage.repaintWindow();
      TheCanvas.repaint();
  }

  /**
   * Overwrites the displayed processor, pixel by pixel and in place, with the clean copy, or with
   * zeros if the copy has no processor. The two images must be the same size. It returns the
   * displayed processor, which callers then draw on.
   */
  private ImageProcessor resetImageProcessor() {
	    int height=TheInputImage.getHeight();
	    int width=TheInputImage.getWidth();
        ImageProcessor ip = TheDisplayedImage.getProcessor();
        if (ip!=null) {
        	ImageProcessor iip = TheInputImage.getProcessor();
        	if (iip!=null) {
            	for (int y=0;y<height;y++)
            		for (int x=0;x<width;x++)
    	               ip.set(x,y,iip.get(x,y));
        	}
        	else for (int y=0;y<height;y++) for (int x=0;x<width;x++) ip.set(x,y,0);
       }
       return ip;  
    }

  /**
   * Before switching, the current annotations are written to both folders and the image is marked
   * as corrected in ISMap. With reload, Names is rebuilt from the images folder. Current is then
   * wrapped: below 0 becomes the last index and at or past the end becomes 0. For example, with 5
   * names, next from index 4 gives 5, which wraps to 0.
   */
  private void getImage(boolean reload) {
                if ((Current>-1)&&(TheChecks!=null)&&(TheChecks.getSize()>0)) {
          			//save the corect results
					String afname=CurrentRootName+".txt";
					 String tafname=Path.getAbsoluteFilename(inAnnotationsFolder,afname);
					 TheChecks.saveTypedAnnotations(tafname);
					 String cafname=Path.getAbsoluteFilename(outAnnotationsFolder,afname);
					 TheChecks.saveCorrectedAnnotations(cafname);
					 ISMap.replace(CurrentRootName,true);
                }
                if (reload) {
	                Names.clear();
					File files[] = Folder.getFilesList(new File(imagesFolder));
					//Creates a list from parent folder
					int listsize = files.length;
					for (int i = 0; i < listsize; i++)
						if (files[i].isFile()) {
							String name=files[i].getName();
							String rname=Path.getRootName(name);
							if (!rname.equals(""))
							 {
								String extension=Path.getExtension(name);
								 // Extensions are matched only in all-lowercase or all-uppercase
								 // form. A mixed-case name such as "Jpg" is skipped.
								 if (extension.equals("bmp")||extension.equals("jpg")||extension.equals("jpeg")||extension.equals("gif")||extension.equals("tif")||extension.equals("tiff")||extension.equals("png")
									||extension.equals("BMP")||extension.equals("JPG")||extension.equals("JPEG")||extension.equals("GIF")||extension.equals("TIF")||extension.equals("TIFF")||extension.equals("PNG")) {
									 // An image is listed only when its typed annotation file
									 // exists.
									 String txtFileName=inAnnotationsFolder+File.separator+rname+".txt";  
									  File txtFile= new File(txtFileName);
									  if (txtFile.exists())	Names.add(files[i].getName());
								 }
							}
						}
                }
                int size=Names.size();
                if (size==0) return;
                if (Current<0) Current=size-1;
                if (Current>=size) Current=0;
                // The previous image window is closed before the new one is opened.
                if (TheDisplayedImage!=null) TheDisplayedImage.close();
                
                String fname=Path.getAbsoluteFilename(imagesFolder,Names.get(Current));
                CurrentRootName=Path.getRootName(Names.get(Current));
                if (Current>-1) {
                	String afname=CurrentRootName+".txt";
                	afname=Path.getAbsoluteFilename(inAnnotationsFolder,afname);
                	TheChecks.load(afname);
        			imageLabel.setText(CurrentRootName);
        			// The label is blue when corrected annotations exist for this image and red
        			// otherwise.
        			if (ISMap.get(CurrentRootName)) imageLabel.setForeground(Color.BLUE);
        			else imageLabel.setForeground(Color.RED);
                } else {
        			imageLabel.setForeground(Color.BLACK);
                	imageLabel.setText("undefined");
                }
                TheDisplayedImageName=Path.getRootName(fname);
                TheDisplayedImage = new ImagePlus(fname);
        		// The clean copy is taken before anything is drawn, so every later highlight can
        		// be undone from it.
        		TheInputImage=TheDisplayedImage.duplicate();
                TheDisplayedImage.show();
                TheCanvas=TheDisplayedImage.getCanvas();
                buildThumbnails();
		        // Passing -1 means there is no earlier thumbnail window to hide.
		        drawCurrentThumbnail(-1);
    }

  /**
   * Opens a file chosen by name. The current thumbnail window is hidden and the current edits are
   * saved before the file is looked up in Names. If the name is not found, Current stays -1, the
   * label reads "undefined" and TheChecks is cleared. The image itself is still opened from the
   * images folder.
   */
  private void getImage(String filename) {
		if (CurrentThumbnail>=0)TheDisplayedThumbnail[CurrentThumbnail].hide();
        if ((Current>-1)&&(TheChecks!=null)&&(TheChecks.getSize()>0)) {
  			//save the corect results
			String afname=CurrentRootName+".txt";
			 String tafname=Path.getAbsoluteFilename(inAnnotationsFolder,afname);
			 TheChecks.saveTypedAnnotations(tafname);
			 String cafname=Path.getAbsoluteFilename(outAnnotationsFolder,afname);
			 TheChecks.saveCorrectedAnnotations(cafname);
			 ISMap.replace(CurrentRootName,true);
          }

        int size=Names.size();
        if (size==0) return;
		Current=-1;
        for (int i=0; i < size;i++) {
            	if (Names.get(i).equals(filename)) {
            		Current=i;
            		// Setting i to size ends the loop at the first match.
            		i=size;
            	}
            } 
        if (TheDisplayedImage!=null) TheDisplayedImage.close();
        CurrentRootName=Path.getRootName(filename);
        if (Current>-1){
    		//open the txt file
        	String afname=CurrentRootName+".txt";
        	afname=Path.getAbsoluteFilename(inAnnotationsFolder,afname);
        	TheChecks.load(afname);
			imageLabel.setText(CurrentRootName);
			if (ISMap.get(CurrentRootName)) imageLabel.setForeground(Color.BLUE);
			else imageLabel.setForeground(Color.RED);
    	}
		else {
        	imageLabel.setText("undefined");
			imageLabel.setForeground(Color.BLACK);
			TheChecks.clean();
        	}
        String fname=Path.getAbsoluteFilename(imagesFolder,filename);
        TheDisplayedImageName=Path.getRootName(fname);
        TheDisplayedImage = new ImagePlus(fname);
		TheInputImage=TheDisplayedImage.duplicate();
        TheDisplayedImage.show();
        TheCanvas=TheDisplayedImage.getCanvas();
        buildThumbnails();
        drawCurrentThumbnail(-1);
    }

  private void getObjects(String filename) {
		TheObjects.load(filename);
    }
  
  private void getNextImage() {
	  // Hides the thumbnail window, steps forward, and lets getImage wrap past the end back to
	  // index 0.
	  if (CurrentThumbnail>=0)TheDisplayedThumbnail[CurrentThumbnail].hide();
      Current++;
	  getImage(false);
  }  
  
  /**
   * Marks the current annotation as viewed, then scans forward circularly for the next entry whose
   * class and type both match the filter. The scan stops when it gets back to the start, so with
   * no other match the same entry stays current. For example, with 4 entries, current index 3 and
   * the next match at 1, it steps 3, 0, 1.
   */
  private void getNextThumbnail() {
      if (CurrentThumbnail<0) return;
      rebuildThumbnail(CurrentThumbnail);
	  TheThumbnailViewed[CurrentThumbnail]=true;
      int oldobject=CurrentThumbnail;
	  do {
		CurrentThumbnail++;
	    if (CurrentThumbnail==TheThumbnailTypes.length) {
	 		 CurrentThumbnail=0;	   	  
	   	}
	  } while (((!TheThumbnailClasses[CurrentThumbnail].equals(nameObjects[TheCurrentInputObjectId]))||(!TheThumbnailTypes[CurrentThumbnail].equals(TypeNames[Action])))&&(CurrentThumbnail!=oldobject));
	  drawCurrentThumbnail(oldobject);
  }
  

  /**
   * When Current is 0 it is first set to the list size, so the decrement lands on the last image
   * instead of -1.
   */
  private void getPreviousImage() {
	  if (CurrentThumbnail>=0)TheDisplayedThumbnail[CurrentThumbnail].hide();
      if (Current==0) Current=Names.size();
      Current--;
	  getImage(false);
  }  
  
 
  /**
   * This is the backward mirror of getNextThumbnail. It wraps from index 0 to the last entry and
   * stops when it returns to the start.
   */
  private void getPreviousThumbnail() {
      if (CurrentThumbnail<0) return;
      rebuildThumbnail(CurrentThumbnail);
	  TheThumbnailViewed[CurrentThumbnail]=true;
      int oldobject=CurrentThumbnail;
	  do {
		CurrentThumbnail--;
		if (CurrentThumbnail<0) {
	 		 CurrentThumbnail=TheThumbnailTypes.length-1;	   	  
	   	}
	  } while (((!TheThumbnailClasses[CurrentThumbnail].equals(nameObjects[TheCurrentInputObjectId]))||(!TheThumbnailTypes[CurrentThumbnail].equals(TypeNames[Action])))&&(CurrentThumbnail!=oldobject));
	  drawCurrentThumbnail(oldobject);
  }

	/**
	 * Loads the logo image from a classpath resource through the AWT toolkit.
	 */
	protected Image getSoftLogo() {
		return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/AgroDeep.gif"));
	}
	
	/**
	 * Picks the first unviewed entry that matches both the class and the type filter. If every
	 * match has been viewed, it falls back to the first viewed match, and if nothing matches it
	 * gives -1. For example, with matches at 2 (viewed) and 5 (unviewed), it picks 5.
	 */
	private void setCurrentThumbnail() {
		if (TheThumbnailTypes==null) {
			CurrentThumbnail=-1;
			return;
		}
		CurrentThumbnail=-1;
		int viewedthumbnail=-1;
		int size=TheThumbnailTypes.length;
		for (int i=0;i<size;i++) {
			if (TheThumbnailClasses[i].equals(nameObjects[TheCurrentInputObjectId])&&TheThumbnailTypes[i].equals(TypeNames[Action])) {
				if (!TheThumbnailViewed[i]) {
					CurrentThumbnail=i;
					break;
				}
				else if (viewedthumbnail==-1) viewedthumbnail=i;
			}	
		}
		if ((CurrentThumbnail==-1)&&(viewedthumbnail>-1)) CurrentThumbnail=viewedthumbnail;
	}
	
	/**
	 * Adds a false entry for every image root in the images folder, whether or not that image has
	 * annotations. These entries are what updateImageStatus and getImage later switch to true.
	 */
	private void setImageStatus() {
		File files[] = Folder.getFilesList(new File(imagesFolder));
		//Creates a list from parent folder
		int listsize = files.length;
		for (int i = 0; i < listsize; i++) {
			if (files[i].isFile()) {
				String name=files[i].getName();
				String rname=Path.getRootName(name);
				if (!rname.equals(""))
				 {
					String extension=Path.getExtension(name);
					 if (extension.equals("bmp")||extension.equals("jpg")||extension.equals("jpeg")||extension.equals("gif")||extension.equals("tif")||extension.equals("tiff")||extension.equals("png")
							 ||extension.equals("BMP")||extension.equals("JPG")||extension.equals("JPEG")||extension.equals("GIF")||extension.equals("TIF")||extension.equals("TIFF")||extension.equals("PNG")) {
							 ISMap.put(rname,false);
					 }
				}
			}
		}
	}

	/**
	 * Sets the entry to true for each .txt file in the corrected folder. Because replace only
	 * changes existing keys, .txt files without a matching image are ignored.
	 */
	private void updateImageStatus() {
		File files[] = Folder.getFilesList(new File(outAnnotationsFolder));
		//Creates a list from parent folder
		int listsize = files.length;
		for (int i = 0; i < listsize; i++) {
			if (files[i].isFile()) {
				String name=files[i].getName();
				String rname=Path.getRootName(name);
				if (!rname.equals(""))
				 {
					String extension=Path.getExtension(name);
					 if (extension.equals("txt")) {
						 ISMap.replace(rname,true);
					 }
				}
			}
		}
	}
	
	/**
	 * Counts, through TheChecks, the annotations that match the current class and type filter, and
	 * shows the count in red when it is zero.
	 */
	private void updateSizeClasslabel() {
	      int cpt=TheChecks.getTypedSize(nameObjects[TheCurrentInputObjectId],TypeNames[Action]);
	      if (cpt==0) {
	    		sizeClassLabel.setText("no more items");
	    		sizeClassLabel.setForeground(Color.red);
	      }
	  	  else {
	  		sizeClassLabel.setText(cpt+" items in list");
	  		sizeClassLabel.setForeground(Color.blue);
	  	  }
	}
	
    /**
     * Runs only for a non-empty model. Both combos are refilled with the model's class names. The
     * input combo starts at the first class and the output combo at the last. The ids are set
     * explicitly after the selections, which would also set them through the listener.
     */
    private void setObjects() {
    	if (TheObjects.isNotEmpty()) {
    		nameObjects=TheObjects.getNames();
    		ijcomboObjects.removeAllItems();
    		ojcomboObjects.removeAllItems();
    		for (int i=0;i<nameObjects.length;i++) {
    			ijcomboObjects.addItem(nameObjects[i]);
    			ojcomboObjects.addItem(nameObjects[i]);
    		}
    		TheColors=TheObjects.getColors();
    		ijcomboObjects.setSelectedIndex(0);
    		ojcomboObjects.setSelectedIndex(nameObjects.length-1);
    		TheCurrentInputObjectId=0;
    		TheCurrentOutputObjectId=nameObjects.length-1;
    		String str=TheObjects.getName()+"'model";
			inputClassName.setText(str);
    	}
    }

	private void initialize() {
		// Sets ImageJ's global line width option before anything is drawn.
		IJ.run("Line Width...", "line=0");
		setFont(new Font("Dialog",Font.PLAIN, 10));
		setTitle("AD-Checker 2.3 (for network validation)");
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/AgroDeep24-checker.png")));
		ijcomboObjects.setSelectedIndex(0);
        //Open a file chooser
		modelFileChooser = new JFileChooser();
		modelFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		imagesFolderChooser = new JFileChooser();
		imagesFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		inAnnotationsFolderChooser = new JFileChooser();
		inAnnotationsFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		outAnnotationsFolderChooser = new JFileChooser();
		outAnnotationsFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        //Colors
        modelLabel.setForeground(Color.red);
        imagesLabel.setForeground(Color.red);
        inAnnotationsLabel.setForeground(Color.red);
        outAnnotationsLabel.setForeground(Color.red);
	    // The initial selection matches the default Action, which is SeeFP.
	    itpRadioButton.setSelected(false);
	    ifpRadioButton.setSelected(true);
	    ifnRadioButton.setSelected(false);
	    otpRadioButton.setSelected(true);
	    ofpRadioButton.setSelected(false);
	    ofnRadioButton.setSelected(false);
	    otpRadioButton.setEnabled(false);
	    ofpRadioButton.setEnabled(false);
	    ofnRadioButton.setEnabled(false);
	    aboutButton.setFont(new Font("Helvetica", Font.ITALIC, 10));
	    aboutButton.setForeground(Color.darkGray);
	    homeButton.setFont(new Font("Helvetica", Font.ITALIC, 10));
	    homeButton.setForeground(Color.darkGray);

	    //Buttons management
        modelButton.addActionListener(this);
        imagesButton.addActionListener(this);
        inAnnotationsButton.addActionListener(this);
        outAnnotationsButton.addActionListener(this);
    	ijcomboObjects.addActionListener(this);
    	ojcomboObjects.addActionListener(this);
	    itpRadioButton.addActionListener(this);
	    ifpRadioButton.addActionListener(this);
	    ifnRadioButton.addActionListener(this);
        getPreviousThumbnailButton.addActionListener(this);
        getNextThumbnailButton.addActionListener(this);
    	changeThumbnailButton.addActionListener(this);
    	undoThumbnailButton.addActionListener(this);
    	removeThumbnailButton.addActionListener(this);
        selectImageButton.addActionListener(this);
        getPreviousImageButton.addActionListener(this);
        getNextImageButton.addActionListener(this);
        moreButton.addActionListener(this);
        quitButton.addActionListener(this);
        aboutButton.addActionListener(this);
        homeButton.addActionListener(this);
		
		//Panels definition
		JPanel ioPanel = new JPanel(new GridLayout(4,2));
		ioPanel.add(modelButton);  //width 1, height=1
		ioPanel.add(modelLabel);  //width 1, height=1
		ioPanel.add(inAnnotationsButton);  //width 1, height=1
		ioPanel.add(inAnnotationsLabel);  //width 1, height=1
		ioPanel.add(outAnnotationsButton);  //width 1, height=1
		ioPanel.add(outAnnotationsLabel);  //width 1, height=1
		ioPanel.add(imagesButton);  //width 1, height=1
		ioPanel.add(imagesLabel);  //width 1, height=1
		ioPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLUE,1,true),"Input / Output", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 14),Color.BLUE));
		 
		JPanel checkPanel = new JPanel(new GridLayout(3,2));
		checkPanel.add(itpRadioButton);  //width 1, height=1
		checkPanel.add(ijcomboObjects);  //width 1, height=1
		checkPanel.add(ifnRadioButton);  //width 1, height=1
		checkPanel.add(emptyLabel1);  //width 1, height=1
		checkPanel.add(ifpRadioButton);  //width 1, height=1
		checkPanel.add(sizeClassLabel);  //width 1, height=1
		Color cgreen= new Color(0,128,0);
		checkPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(cgreen,1,true),"Check", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 14),cgreen));

		 JPanel targetPanel = new JPanel(new GridLayout(3,2));
		targetPanel.add(otpRadioButton);  //width 1, height=1
		targetPanel.add(ojcomboObjects);  //width 1, height=1
		targetPanel.add(ofnRadioButton);  //width 1, height=1
		targetPanel.add(emptyLabel3);  //width 1, height=1
		targetPanel.add(ofpRadioButton);  //width 1, height=1
		targetPanel.add(emptyLabel4);  //width 1, height=1
		Color corange= new Color(255,100,0);
		targetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(corange,1,true),"Target", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 14),corange));
		
		JPanel navigateObjectPanel = new JPanel(new GridLayout(1,2));
		navigateObjectPanel.add(getPreviousThumbnailButton,"Previous");
		navigateObjectPanel.add(getNextThumbnailButton,"Next");

		JPanel objPanel = new JPanel(new GridLayout(2,2));
		objPanel.add(navigateObjectPanel);
		objPanel.add(changeThumbnailButton,"Change");
		objPanel.add(removeThumbnailButton,"Remove");
		objPanel.add(undoThumbnailButton,"Undo");
		objPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK,1,true),"Objects", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 14),Color.BLACK));
		 
		JPanel selectImagePanel = new JPanel(new GridLayout(1,1));
		selectImagePanel.add(selectImageButton,"Select");

		JPanel navigateImagePanel = new JPanel(new GridLayout(1,2));
		navigateImagePanel.add(getPreviousImageButton,"Previous");
		navigateImagePanel.add(getNextImageButton,"Next");

		JPanel imgPanel = new JPanel(new GridLayout(2,2));
		imgPanel.add(imageLabel);
		imgPanel.add(emptyLabel);
		imgPanel.add(selectImagePanel);
		imgPanel.add(navigateImagePanel);
		imgPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK,1,true),"Images", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 14),Color.BLACK));
		
		JPanel actPanel = new JPanel(new GridLayout(1,2));
		actPanel.add(aboutButton,"About");
		actPanel.add(quitButton,"Quit");

		 JPanel startPanel = new JPanel(new GridLayout(5,1));
		 startPanel.add(ioPanel);
		 startPanel.add(checkPanel);
		 startPanel.add(targetPanel);
		 startPanel.add(objPanel);
		 startPanel.add(imgPanel);

		 JPanel endPanel = new JPanel(new GridLayout(1,1));
		 endPanel.add(actPanel);
		 
		 JPanel mainPanel = new JPanel(new BorderLayout());
		 mainPanel.add(startPanel,BorderLayout.NORTH);
		 mainPanel.add(endPanel,BorderLayout.SOUTH);
        
        mainPanel.setPreferredSize(new Dimension(400, 680));
        mainPanel.setMinimumSize(new Dimension(400, 680));
        mainPanel.setOpaque(true); 
        setContentPane(mainPanel);
        
        changeThumbnailButton.setEnabled(true);
        changeThumbnailButton.setText("Change");
        // Remove starts disabled and is only enabled once a type radio button is clicked. Change
        // starts enabled.
        removeThumbnailButton.setEnabled(false);
        undoThumbnailButton.setEnabled(false);

        // The window is shown at the end of construction. The image constructor then calls draw on
        // an already visible window.
        pack();
        this.setVisible(true);
	    
	}

	public void run(String filename, String textfilename) {
		
	}

}
