package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Asks each parser in list order for an orientation or an image type, reading from a file
 * descriptor, a stream or a buffer. The first parser with a definite answer wins.
 */
public abstract class a_2 {

  public static int a(
      List<ImageHeaderParser> imageHeaderParsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool options) throws IOException {
    return d(
        imageHeaderParsers,
        new g_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
              return parser.getOrientation(is, options);
            } finally {
              if (is != null) {
                is.release();
              }
              // a() is called again after every attempt, even when the parser threw, before the
              // next parser opens a new stream.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static int b(
      List<ImageHeaderParser> imageHeaderParsers,
      InputStream is,
      final ArrayPool options) throws IOException {
    // A null stream gives -1, the same result as when no parser finds an orientation.
    if (is == null) {
      return -1;
    }
    // Each parser must start from the same byte, so a stream without mark support is wrapped in
    // one that has it.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, options);
    }

    // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes. If a parser reads past it, reset() may
    // throw IOException.
    is.mark(5 * 1024 * 1024);

    // Each parser reads from the mark and the stream is reset after every attempt.
    final InputStream toOrient = is;
    return d(
        imageHeaderParsers,
        new g_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(toOrient, options);
            } finally {
              toOrient.reset();
            }
          }
        });
  }

  public static int c(
      List<ImageHeaderParser> imageHeaderParsers,
      final ByteBuffer buffer,
      final ArrayPool options) throws IOException {
    if (buffer == null) {
      return -1;
    }
    return d(
        imageHeaderParsers,
        new g_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(buffer, options);
            } finally {
              // The buffer is rewound after every attempt, even on failure, so the next parser
              // reads from the start.
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  /**
   * The first result other than -1 is returned. An empty list gives -1. An exception from any
   * parser ends the loop and propagates.
   */
  private static int d(
      List<ImageHeaderParser> imageHeaderParsers,
      g_2 orientationCallback) throws IOException {
    for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
      ImageHeaderParser parser = imageHeaderParsers.get(i);
      int orientation = orientationCallback.a(parser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  /** Unified callback to fetch the orientation from any {@link ImageHeaderParser} subtype. */
  private interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  public static ImageType e(
      List<ImageHeaderParser> imageHeaderParsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool options) throws IOException {
    return h(
        imageHeaderParsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
              return parser.getType(is);
            } finally {
              if (is != null) {
                is.release();
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static ImageType f(
      List<ImageHeaderParser> imageHeaderParsers, InputStream is, final ArrayPool options)
      throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, options);
    }

    // This uses the same 5,242,880-byte mark limit as the orientation lookup. Reading past it may
    // make reset() fail.
    is.mark(5 * 1024 * 1024);

    // Each parser reads from the mark and the stream is reset after every attempt.
    final InputStream toOrient = is;
    return h(
        imageHeaderParsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(toOrient);
            } finally {
              toOrient.reset();
            }
          }
        });
  }

  public static ImageType g(
      List<ImageHeaderParser> imageHeaderParsers, final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageType.UNKNOWN;
    }

    return h(
        imageHeaderParsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(buffer);
            } finally {
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  /**
   * The first result other than UNKNOWN is returned. An empty list gives UNKNOWN. Parser
   * exceptions propagate.
   */
  private static ImageType h(
      List<ImageHeaderParser> imageHeaderParsers, h_2 imageTypeCallback) throws IOException {
    for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
      ImageHeaderParser parser = imageHeaderParsers.get(i);
      ImageType imageType = imageTypeCallback.a(parser);
      if (imageType != ImageType.UNKNOWN) {
        return imageType;
      }
    }

    return ImageType.UNKNOWN;
  }

  /**
   * Unified callback to fetch the {@link ImageType} from any {@link ImageHeaderParser} subtype.
   */
  private interface h_2 {
    ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
