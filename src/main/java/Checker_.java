/*
 * ImageJ filter plugin whose setup only constructs a CheckerIJ and returns -1; both run methods
 * are empty.
 */
import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public class Checker_ implements PlugInFilter {

	@Override
	public int setup(String arg, ImagePlus imp) {
		new CheckerIJ();

		return -1;
	}

	public void run(ImagePlus imp) {

	}

	@Override
	public void run(ImageProcessor ip) {


	}

}
