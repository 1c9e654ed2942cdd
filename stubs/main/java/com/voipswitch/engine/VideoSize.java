// Stand-in for the vendor SDK's video size value (com.voipswitch.engine.VideoSize), written from the
// app's calls: a width and a height.
package com.voipswitch.engine;

public class VideoSize {

	public final int width;
	public final int height;

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
