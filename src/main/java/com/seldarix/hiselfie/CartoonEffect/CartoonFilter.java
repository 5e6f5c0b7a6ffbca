package com.seldarix.hiselfie.CartoonEffect;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * The oil-paint / cartoon look: colours flattened by an edge-keeping bilateral filter, with dark
 * outlines from an adaptive threshold of the blurred grey image.
 */
public class CartoonFilter {

    /**
     * Reads an RGBA image (as Utils.bitmapToMat gives) and fills out with its cartoon version,
     * RGBA (CV_8UC4) of the same size.
     */
    public void processFrame(Mat in, Mat out) {
        Mat rgb = new Mat();
        Mat small = new Mat();
        Mat smooth = new Mat();
        Mat colour = new Mat();
        Mat grey = new Mat();
        Mat edges = new Mat();
        Imgproc.cvtColor(in, rgb, Imgproc.COLOR_RGBA2RGB);

        // The bilateral filter runs on a half-size copy, which keeps it fast on a screen-sized
        // picture and widens its reach, then the result is scaled back.
        Imgproc.resize(rgb, small, new Size(), 0.5, 0.5, Imgproc.INTER_LINEAR);
        Imgproc.bilateralFilter(small, smooth, 9, 75, 75);
        Imgproc.resize(smooth, colour, rgb.size(), 0, 0, Imgproc.INTER_LINEAR);

        // Outlines: pixels darker than their 9x9 neighbourhood mean turn black, the rest white.
        Imgproc.cvtColor(in, grey, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.medianBlur(grey, grey, 7);
        Imgproc.adaptiveThreshold(grey, edges, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY, 9, 2);
        Imgproc.cvtColor(edges, edges, Imgproc.COLOR_GRAY2RGB);

        Core.bitwise_and(colour, edges, colour);
        Imgproc.cvtColor(colour, out, Imgproc.COLOR_RGB2RGBA);

        rgb.release();
        small.release();
        smooth.release();
        colour.release();
        grey.release();
        edges.release();
    }
}
