/*
 * Rotates and mirrors frames in a semi-planar YUV layout: a Y plane of width*height bytes followed
 * by height/2 rows of width bytes of interleaved chroma pairs. Each rotation sizes one cached
 * output buffer, fills luma then chroma, and returns that buffer, so callers copy it before the
 * next call; clear() drops both buffers. mirror() works in place on its input.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

public class CameraYuvUtil {
	private byte[] rotate270Buffer;
	private byte[] rotate90Buffer;

	CameraYuvUtil() {
	}

	public void clear() {
		rotate270Buffer = null;
		rotate90Buffer = null;
	}

	public byte[] rotateYUVDegree90(byte[] data, int imageWidth, int imageHeight) {
		int ySize = imageWidth * imageHeight;
		// The frame is 1.5 times the luma size, e.g. 640x480 gives 307200 Y bytes and 460800 in
		// all; the buffer is reallocated only when this size changes.
		int allSize = ySize * 3 / 2;
		if ((rotate90Buffer == null) || (rotate90Buffer.length != allSize)) {
			rotate90Buffer = new byte[allSize];
		}
		rotateYuvDegree90(data, imageWidth, imageHeight);
		rotateYuvUvDegree90(data, imageWidth, imageHeight);
		return this.rotate90Buffer;
	}

	private void rotateYuvDegree90(byte[] data, int imageWidth, int imageHeight) {
		// Rotate the Y luma
		int i = 0;
		// Each source column, read bottom to top, becomes one output row, a clockwise quarter
		// turn: [a b; c d] becomes [c a; d b].
		for (int x = 0; x < imageWidth; x++) {
			for (int y = imageHeight - 1; y >= 0; y--) {
				this.rotate90Buffer[i] = data[y * imageWidth + x];
				i++;
			}
		}
	}

	private void rotateYuvUvDegree90(byte[] data, int imageWidth, int imageHeight) {
		// Rotate the U and V color components
		int i = imageWidth * imageHeight * 3 / 2 - 1;
		for (int x = imageWidth - 1; x > 0; x = x - 2) {
			for (int y = 0; y < imageHeight / 2; y++) {
				rotate90Buffer[i] = data[(imageWidth * imageHeight) + (y * imageWidth) + x];
				i--;
				rotate90Buffer[i] = data[(imageWidth * imageHeight) + (y * imageWidth) + (x - 1)];
				i--;
			}
		}
	}

	public byte[] rotateYUVDegree270AndMirror(byte[] data, int imageWidth, int imageHeight) {
		int ySize = imageWidth * imageHeight;
		int uvHeight = imageHeight / 2;
		int allSize = ySize * 3 / 2;
		if ((rotate270Buffer == null) || (rotate270Buffer.length != allSize)) {
			rotate270Buffer = new byte[allSize];
		}
		rotateYuvDegree270AndMirror(data, imageWidth, imageHeight);
		rotateYuvUvDegree270AndMirror(data, imageWidth, ySize, uvHeight);
		return this.rotate270Buffer;
	}

	private void rotateYuvDegree270AndMirror(byte[] data, int imageWidth, int imageHeight) {
		// Rotate the Y luma, reading each column from the bottom row up to mirror it
		int i = 0;
		// For example, [a b; c d] becomes [d b; c a].
		for (int x = imageWidth - 1; x >= 0; x--) {
			for (int y = imageHeight - 1; y >= 0; y--) {
				rotate270Buffer[i] = data[y * imageWidth + x];
				i++;
			}
		}
	}

	private void rotateYuvUvDegree270AndMirror(byte[] data, int imageWidth, int ySize, int uvHeight) {
		// Rotate the U and V color components, reading each column from the bottom row up
		int i = ySize;
		for (int x = imageWidth - 1; x > 0; x = x - 2) {
			for (int y = uvHeight - 1; y >= 0; y--) {
				rotate270Buffer[i] = data[ySize + (y * imageWidth) + (x - 1)];
				i++;
				rotate270Buffer[i] = data[ySize + (y * imageWidth) + x];
				i++;
			}
		}
	}

	public byte[] mirror(byte[] data, int width, int height) {
		int start;
		int end;
		int linePos;
		int linePos2;
		int startPos;
		byte b读;
		for (int y = 0; y < height; y++) {
			start = y * width;
			end = width * (y + 1) - 1;
			// Swaps bytes from both ends of each Y row inward until they meet, reversing the row
			// in place.
			while (start < end) {
				b读 = data[start];
				data[start] = data[end];
				data[end] = b读;
				start++;
				end--;
			}
		}

		linePos = width * height;
		for (int lineYStart = 0; lineYStart < (height / 2); lineYStart++) {
			linePos2 = width * lineYStart;
			startPos = linePos2 + linePos;
			// end starts at the first byte of the row's last chroma pair, so with width 4 the
			// pairs at offsets 0 and 2 swap whole.
			end = (width * (lineYStart + 1)) - 2 + linePos; //与上面不同,Y本身就是width，所有UV是width/2 * 2,就是上面的width
			while (startPos < end) {
				// swap a whole UV pair
				b读 = data[startPos];
				data[startPos] = data[end];
				data[end] = b读;
				b读 = data[startPos + 1];
				data[startPos + 1] = data[end + 1];
				data[end + 1] = b读;
				startPos += 2;
				end -= 2;
			}
		}
		return data;
	}

	public byte[] rotateYUVDegree270(byte[] data, int imageWidth, int imageHeight) {
		int ySize = imageWidth * imageHeight;
		int allSize = ySize * 3 / 2;
		if ((rotate270Buffer == null) || (rotate270Buffer.length != allSize)) {
			rotate270Buffer = new byte[allSize];
		}
		rotateYuvDegree270(data, imageWidth, imageHeight);
		rotateYuvUvDegree270(data, imageWidth, imageHeight);
		return rotate270Buffer;
	}

	private void rotateYuvDegree270(byte[] data, int imageWidth, int imageHeight) {
		int offset = 0;
		int i = 0;
		// Columns right to left, each read top to bottom by stepping offset one row, a
		// counter-clockwise quarter turn: [a b; c d] becomes [b d; a c].
		for (int x = imageWidth - 1; x >= 0; x--) {
			offset = 0 + x;
			for (int y = 0; y < imageHeight; y++) {
				this.rotate270Buffer[i] = data[offset];
				i++;
				offset += imageWidth;
			}
		}
	}

	private void rotateYuvUvDegree270(byte[] data, int imageWidth, int imageHeight) {
		// Rotate the U and V color components
		int tempUvIndex = imageWidth * imageHeight;
		for (int x = imageWidth - 1; x > 0; x = x - 2) {
			for (int y = 0; y < imageHeight / 2; y++) {
				rotate270Buffer[tempUvIndex] = data[(imageWidth * imageHeight) + (y * imageWidth) + (x - 1)];
				tempUvIndex++;
				rotate270Buffer[tempUvIndex] = data[(imageWidth * imageHeight) + (y * imageWidth) + x];
				tempUvIndex++;
			}
		}
	}
}
