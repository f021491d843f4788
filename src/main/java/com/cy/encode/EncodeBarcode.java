/*
 * Builds a QR code bitmap from the text held by each instance, sized to fit the device screen.
 * get2DCodeBitmap hands the encoding to one background thread shared by every instance and then
 * waits for its result. Encodes therefore run one at a time. Any encoding or waiting failure ends
 * in a null bitmap rather than an exception.
 */
package com.cy.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.WriterException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class EncodeBarcode {

    private String data;
    private int dimension;
    private Context context;

    /**
     * Static, so every instance queues its encodes on this same single worker thread.
     */
    private final static ExecutorService executorService = Executors
            .newSingleThreadExecutor();

    public EncodeBarcode(Context context, String data, int dimension) {
        this.context = context;
        this.data = data;
        this.dimension = dimension;
    }

    private Bitmap encodeBarcode(Context context, String data, int dimension, int color) {
        Bitmap bmp = null;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // Uses the shorter screen side so the code fits in either orientation.
        int smallerDimension = screenWidth < screenHeight ? screenWidth : screenHeight;
        if (smallerDimension < dimension) {
            dimension = smallerDimension;
        }
        // Keeps a margin around the code. Example: a 1920x1080 screen and a requested 1200 give a
        // clamp to 1080, then 1080*7/8 = 945 in integer math.
        dimension = dimension * 7 / 8;
        try {
            QRCodeEncoder encoder = new QRCodeEncoder(data, dimension);
            bmp = encoder.encodeAsBitmap(color);
            // A null bitmap is only logged; the caller still receives null.
            if (bmp == null) {
                System.out.println("Could not encode barcode");
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * The color is passed through unchanged to the encoder and captured by the callable.
     */
    public Bitmap get2DCodeBitmap(final int color) {
        Callable<Bitmap> callable = new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return encodeBarcode(context, data, dimension, color);
            }
        };
        Future<Bitmap> future = executorService.submit(callable);
        Bitmap image = null;
        try {
            // get blocks the calling thread until the worker finishes. On an interrupt or an
            // exception from the encode, the trace is printed and null is returned.
            image = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }
}
