/*
 * Finds an image's orientation or its ImageType by trying a list of ImageHeaderParser instances
 * over one source: a file descriptor rewinder, an InputStream or a ByteBuffer. Each public entry
 * point wraps its source in an OrientationReader or TypeReader that runs one parser and then
 * returns the source to its start, so the next parser sees the same bytes. getFirstOrientation and
 * getFirstType walk the list in order and stop at the first definite answer. The source is state
 * shared by all attempts, so every reader restores it in a finally block.
 */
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
public abstract class ImageHeaderParserChain {

  /**
   * Opens a fresh buffered FileInputStream over the rewound descriptor for each parser, so no
   * parser depends on where the previous one stopped. Example: if parser A gives -1 and parser B
   * gives 6, A's stream is released and the descriptor rewound, then B's new stream yields 6 and
   * the loop returns it.
   */
  public static int getOrientation(
      List<ImageHeaderParser> imageHeaderParsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool) throws IOException {
    return getFirstOrientation(
        imageHeaderParsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream is = null;
            // If rewindAndGet or the FileInputStream constructor throws, is stays null and the
            // finally block skips release().
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getOrientation(is, byteArrayPool);
            } finally {
              if (is != null) {
                // release() runs after every attempt, whether the parser returned or threw.
                is.release();
              }
              // rewindAndGet() is called again after every attempt, even when the parser threw, before the
              // next parser opens a new stream.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * All parsers share this one stream, so the method relies on mark and reset rather than
   * reopening the source; a stream without mark support is wrapped with a buffer built from
   * byteArrayPool.
   */
  public static int getOrientation(
      List<ImageHeaderParser> imageHeaderParsers,
      InputStream is,
      final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives -1, the same result as when no parser finds an orientation.
    if (is == null) {
      return -1;
    }
    // Each parser must start from the same byte, so a stream without mark support is wrapped in
    // one that has it.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes. If a parser reads past it, reset() may
    // throw IOException.
    is.mark(5 * 1024 * 1024);

    // Each parser reads from the mark and the stream is reset after every attempt.
    final InputStream toOrient = is;
    return getFirstOrientation(
        imageHeaderParsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(toOrient, byteArrayPool);
            } finally {
              // Runs even if the parser threw, so the stream is back at the mark for the next
              // parser. If reset() itself throws, that exception replaces any from the parser and
              // ends the loop.
              toOrient.reset();
            }
          }
        });
  }

  /**
   * All parsers share the buffer's position, so each attempt ends with a rewind rather than
   * working on a copy.
   */
  public static int getOrientation(
      List<ImageHeaderParser> imageHeaderParsers,
      final ByteBuffer buffer,
      final ArrayPool byteArrayPool) throws IOException {
    // A null buffer gives -1, the same result as an empty parser list.
    if (buffer == null) {
      return -1;
    }
    return getFirstOrientation(
        imageHeaderParsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(buffer, byteArrayPool);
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
  private static int getFirstOrientation(
      List<ImageHeaderParser> imageHeaderParsers,
      OrientationReader orientationCallback) throws IOException {
    // Parsers are tried strictly in list order, so an earlier parser's definite answer hides any
    // later one's.
    for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
      ImageHeaderParser parser = imageHeaderParsers.get(i);
      int orientation = orientationCallback.getOrientation(parser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  /** Unified callback to fetch the orientation from any {@link ImageHeaderParser} subtype. */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Uses the same per-parser reopen and rewind as the descriptor-based orientation lookup, but
   * each parser is asked for getType, which takes no pool.
   */
  public static ImageType getType(
      List<ImageHeaderParser> imageHeaderParsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool) throws IOException {
    return getFirstType(
        imageHeaderParsers,
        new TypeReader() {
          @Override
          public ImageType getType(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getType(is);
            } finally {
              if (is != null) {
                is.release();
              }
              // Rewinding here leaves the descriptor at its start for the next parser, and for the
              // caller after the last one.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static ImageType getType(
      List<ImageHeaderParser> imageHeaderParsers, InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    // A null stream gives UNKNOWN, the same as when no parser recognises the data.
    if (is == null) {
      return ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // This uses the same 5,242,880-byte mark limit as the orientation lookup. Reading past it may
    // make reset() fail.
    is.mark(5 * 1024 * 1024);

    // Each parser reads from the mark and the stream is reset after every attempt.
    final InputStream toOrient = is;
    return getFirstType(
        imageHeaderParsers,
        new TypeReader() {
          @Override
          public ImageType getType(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(toOrient);
            } finally {
              // Runs after every parser, even one that threw, so the next parser starts at the
              // mark.
              toOrient.reset();
            }
          }
        });
  }

  /**
   * Takes no ArrayPool; parsers read the buffer directly.
   */
  public static ImageType getType(
      List<ImageHeaderParser> imageHeaderParsers, final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageType.UNKNOWN;
    }

    return getFirstType(
        imageHeaderParsers,
        new TypeReader() {
          @Override
          public ImageType getType(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(buffer);
            } finally {
              // Restores the start position even when the parser threw.
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  /**
   * The first result other than UNKNOWN is returned. An empty list gives UNKNOWN. Parser
   * exceptions propagate.
   */
  private static ImageType getFirstType(
      List<ImageHeaderParser> imageHeaderParsers, TypeReader imageTypeCallback) throws IOException {
    // Example: if the parsers return UNKNOWN and then PNG, the result is PNG and no third parser
    // is asked.
    for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
      ImageHeaderParser parser = imageHeaderParsers.get(i);
      ImageType imageType = imageTypeCallback.getType(parser);
      if (imageType != ImageType.UNKNOWN) {
        return imageType;
      }
    }

    return ImageType.UNKNOWN;
  }

  /**
   * Unified callback to fetch the {@link ImageType} from any {@link ImageHeaderParser} subtype.
   */
  private interface TypeReader {
    ImageType getType(ImageHeaderParser parser) throws IOException;
  }
}
