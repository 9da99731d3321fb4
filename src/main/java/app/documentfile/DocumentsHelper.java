/*
 * Answers questions about a single document Uri by querying the content resolver for one
 * DocumentsContract column at a time. The public checks each come down to queryForString,
 * queryForLong or the row count in exists, so every call is its own query and nothing is cached
 * between calls. Each query closes its cursor in a finally block and turns any exception into a
 * logged warning and a default, so callers never see an exception from here.
 */
package app.documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

/**
 * Reads one column of one document through the content resolver. A failed query or a missing
 * value gives the default (null, 0, false).
 */
final class DocumentsHelper {

    private DocumentsHelper() {
    }

    static boolean isDirectory(Context context, Uri self) {
        // A failed query gives a null type, which does not equal the directory type, so the answer
        // is false.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(getRawType(context, self));
    }

    /** A document with a type other than the directory type. */
    static boolean isFile(Context context, Uri self) {
        final String type = getRawType(context, self);
        // A null or empty type counts as not a file, so when the query fails both isFile and
        // isDirectory are false.
        return !DocumentsContract.Document.MIME_TYPE_DIR.equals(type) && !TextUtils.isEmpty(type);
    }

    static long length(Context context, Uri self) {
        // 0 comes back both for an empty document and for a failed query or null size, so the two
        // cannot be told apart here.
        return queryForLong(context, self, DocumentsContract.Document.COLUMN_SIZE);
    }

    static long lastModified(Context context, Uri self) {
        return queryForLong(context, self, DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    /** True when the provider answers with at least one row for the document. */
    static boolean exists(Context context, Uri self) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(self,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return false;
        } finally {
            close(c);
        }
    }

    static String getName(Context context, Uri self) {
        return queryForString(context, self, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    private static String getRawType(Context context, Uri self) {
        return queryForString(context, self, DocumentsContract.Document.COLUMN_MIME_TYPE);
    }

    private static String queryForString(Context context, Uri self, String column) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(self, new String[]{column}, null, null, null);
            // moveToFirst is false when there are no rows, and isNull catches a row whose column
            // holds no value; only the first row is ever read.
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            close(c);
        }
    }

    private static long queryForLong(Context context, Uri self, String column) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(self, new String[]{column}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
            return 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return 0;
        } finally {
            close(c);
        }
    }

    private static void close(Cursor c) {
        if (c != null) {
            c.close();
        }
    }
}
