/*
 * Converts bitmaps to and from bytes, decodes images from a file stream or a byte array at a
 * reduced sample size, and crops and scales bitmaps. Both decoders follow one plan: a bounds-only
 * pass reads the source size, a sample size is chosen from the requested width, and if the given
 * item already holds a bitmap of exactly that source size, that bitmap is reused as the decode
 * target and the item is marked loaded. decodeFileStream hands off to decodeBytes when the
 * descriptor's bounds cannot be read, and it closes any stream it is given. Decode failures are
 * printed and reported as null.
 */
package com.pritevik.storylocker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.pritevik.storylocker.entity.BitmapItem;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 位图工具类
 */
public class BitmapUtils {
	
    private static final String TAG = "BitmapUtils";
	
    /**
     * 是否是空的Bitmap
     * @return 是否是空的Bitmap
     */
    public static boolean isBitmapEmpty(Bitmap b) {
        // A recycled bitmap counts as empty because its pixels have been released and it can no
        // longer be drawn or compressed.
        return b == null || b.isRecycled();
    }
    
    /**
     * 清理位图内存
     */
    public static void recycleBitmap(Bitmap b) {
        // Checking for null and for an already recycled bitmap lets callers call this more than
        // once on the same reference.
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }
    

    /**
     * 压缩位图为png格式
     * @param icon 需要压缩的位图
     * @param quality 质量
     * @return 返回压缩后的BYTE
     */
    public static byte[] compressToPng(Bitmap icon, int quality){
        // An empty bitmap returns null before compress is ever called on it.
        if(isBitmapEmpty(icon)){
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the platform encoder ignores the quality argument for this format.
        icon.compress(Bitmap.CompressFormat.PNG, quality, stream);
        return stream.toByteArray();
    }
    
    /**
     * 将Byte[]转换为位图
     */
    public static Bitmap toBitmap(byte[] saveBuffer) {
        if (saveBuffer == null || saveBuffer.length == 0) {
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(saveBuffer, 0, saveBuffer.length);
    }

    /**
     * 通过文件流获取Bitmap
     * @param instream 文件流
     * @param pixel 像素大小
     * @param item 需要赋值给的Item
     * @return 位图Bitmap
     */
    public static Bitmap decodeFileStream(FileInputStream instream, int pixel, BitmapItem item){
        // A null stream skips all decoding and falls through to the final return null.
        if(instream != null){
            try {
                FileDescriptor fd = instream.getFD();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // In the first pass, inJustDecodeBounds makes the decoder fill outWidth and
                // outHeight without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, opts);
                Bitmap bitmap = null;
                int scale = 1;
                // A bound of -1 means the descriptor could not be decoded. The stream is then read
                // into bytes with FileUtils.readStream and decoded from memory by decodeBytes.
                if(opts.outWidth == -1 || opts.outHeight == -1){
                    byte[] data = FileUtils.readStream(instream, false);
                    bitmap = BitmapUtils.decodeBytes(data, pixel, item);
                }else {
                	int outWidth = opts.outWidth;
                    // The sample size is the integer ratio of source width to the target pixel
                    // width. For example, a 1080-wide image with pixel 300 gives 1080 / 300 = 3,
                    // which the decoder rounds down to the power of two 2. Widths at or below
                    // pixel keep scale 1.
                    if(outWidth > pixel){
                        scale = outWidth / pixel;
                    }
                    // Keeps the sample size at least 1 whatever the division produced.
                    if(scale == 0){
                        scale = 1;
                    }                    
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = scale;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
                    // Reuse is tried only when the item's bitmap has the same full source
                    // dimensions. The sample size is then forced back to 1 so the decoded size
                    // matches the reused bitmap exactly, and the result is requested mutable
                    // alongside inBitmap.
                    if(item != null) {
                        Bitmap b = item.getBitmap();
                        if(b != null) {
                            Log.d(TAG, "scale = " + scale + " options.outWidth = " + opts.outWidth + " ; reuseBitmap.getWidth() = " + b.getWidth());
                            if(opts.outWidth == b.getWidth() && opts.outHeight == b.getHeight()) {
                            	item.setLoaded(true);
                        		opts.inMutable = true;
                                opts.inBitmap = b;
                                opts.inSampleSize = 1;
                            } else {
                            	// On a size mismatch the item is marked not loaded, and a new
                            	// bitmap is decoded at the computed sample size.
                            	item.setLoaded(false);
                            }
                        }
                    }
                    // The second pass decodes pixels from the same descriptor with the options
                    // prepared above.
                    bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts); 
                }
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }  catch (OutOfMemoryError e) {
                e.printStackTrace();
            }finally {
                // Closing in finally releases the stream on success and on failure, so the caller
                // must not use the stream after this call.
                if(instream != null){
                    try {
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
        
    }
    
	/**
	 * 通过二进制数据获取Bitmap
	 * @param data 数据
	 * @param pixel 像素大小
	 * @param item 需要赋值给的Item
	 */
	public static Bitmap decodeBytes(byte[] data, int pixel, BitmapItem item) {
        if(data == null || data.length == 0) {
	        return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only pass. For bytes that are not an image, outWidth stays -1, so with a
        // positive pixel the scale stays 1.
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        Bitmap bitmap = null;
        int scale = 1;
        int outWidth = opts.outWidth;
        if(outWidth > pixel){
        	scale = outWidth / pixel;
        }
        if(scale == 0){
        	scale = 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Uses the same reuse rule as decodeFileStream: a matching source size decodes into the
        // item's bitmap at sample size 1 and marks the item loaded. Otherwise the item is marked
        // not loaded.
        if(item != null) {
            Bitmap b = item.getBitmap();
            if(b != null) {
                Log.d(TAG, "scale = " + scale + " options.outWidth = " + opts.outWidth + " ; reuseBitmap.getWidth() = " + b.getWidth());
                if(opts.outWidth == b.getWidth() && opts.outHeight == b.getHeight()) {
                	item.setLoaded(true);
                	opts.inMutable = true;
                    opts.inBitmap = b;
                    opts.inSampleSize = 1; 
                }else {
                	item.setLoaded(false);
                }
            }	
        }
        // Decode failures, such as OutOfMemoryError or an IllegalArgumentException from an
        // unusable inBitmap, are printed and leave the result null.
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;  
    }
	
	/**
	 * 将Bitmap裁剪为固定大小
	 * @param bitmap Bitmap
	 * @param width 宽度
	 * @param height 高度
	 * @return 裁剪后的Bitmap
	 */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        // Cuts the largest centred region that has the target aspect ratio, then scales that
        // region to exactly width by height.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float imageViewProportion = (float) height / width;
        float bitmapProportion = (float) bitmapHeight / bitmapWidth;

        Bitmap cropedBitmap = null;
        // A source taller than the target ratio keeps its full width and trims top and bottom
        // equally. For example, a 1000x2000 bitmap cropped for 500x500 has ratios 2.0 against 1.0,
        // so sourceHeight is 1000 and top is 500.
        if (bitmapProportion > imageViewProportion) {
            int sourceHeight = (int) (bitmapWidth * imageViewProportion);
            int top = (bitmapHeight - sourceHeight) / 2;
            cropedBitmap = Bitmap.createBitmap(bitmap, 0, top, bitmapWidth, sourceHeight);

        } else {
            // Otherwise the full height is kept and the sides are trimmed. For example, 2000x1000
            // cropped for 500x500 gives sourceWidth 1000 and left 500.
            int sourceWidth = (int) (bitmapHeight / imageViewProportion);
            int left = (bitmapWidth - sourceWidth) / 2;
            cropedBitmap = Bitmap.createBitmap(bitmap, left, 0, sourceWidth, bitmapHeight);
        }

        int cacheWidth = cropedBitmap.getWidth();
        int cacheHeight = cropedBitmap.getHeight();
        Matrix m = new Matrix();
        // The factors map the cropped size onto the requested size; the 1000x1000 crop above gets
        // 0.5 on both axes. Passing false turns off bilinear filtering.
        m.postScale((float) width / cacheWidth, (float) height / cacheHeight);
        Bitmap bmp = cropedBitmap;
        cropedBitmap = Bitmap.createBitmap(bmp, 0, 0, cacheWidth, cacheHeight, m, false);
        return cropedBitmap;
    }
    
	/**
	 * 获取缩略图
	 * @param data 二进制数据
	 * @return 缩略图
	 */
	public static Bitmap decodeThumbnail(byte[] data) {
		if(data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels, with
		// no bounds pass or target size.
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap sBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// A null result from the decoder means the bytes were not a decodable image.
		if(sBitmap == null) {
			return null;
		}
		Log.d(TAG, "getThumbnail:getWidth = " + sBitmap.getWidth() + "  getHeight =" + sBitmap.getHeight());
		return sBitmap;
	}
}
