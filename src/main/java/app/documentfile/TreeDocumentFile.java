/*
 * Document handle inside a granted tree. Scalar queries go to DocumentsHelper on every call.
 * listFiles queries the content resolver for children and wraps each result as another
 * TreeDocumentFile with this one as parent, so the returned objects can be listed in turn.
 */
package app.documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

class TreeDocumentFile extends DocumentFile {

    private Context context;
    private Uri uri;

    TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public boolean isDirectory() {
        return DocumentsHelper.isDirectory(context, uri);
    }

    @Override
    public boolean isFile() {
        return DocumentsHelper.isFile(context, uri);
    }

    @Override
    public long length() {
        return DocumentsHelper.length(context, uri);
    }

    @Override
    public long lastModified() {
        return DocumentsHelper.lastModified(context, uri);
    }

    @Override
    public boolean exists() {
        return DocumentsHelper.exists(context, uri);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getName() {
        return DocumentsHelper.getName(context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        // Builds the children URI from this document's own id within the tree and asks only for
        // document ids, since each child is turned back into a tree-based URI.
        final ContentResolver resolver = context.getContentResolver();
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri));
        final ArrayList<Uri> results = new ArrayList<>();
        Cursor c = null;
        try {
            c = resolver.query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null,
                    null);
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                results.add(documentUri);
            }
        } catch (Exception e) {
            // Any failure, including a null cursor failing on moveToNext, is logged and the ids
            // gathered so far are kept. An error therefore yields a short or empty array rather
            // than an exception.
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(c);
        }
        final Uri[] result = results.toArray(new Uri[results.size()]);
        final DocumentFile[] resultFiles = new DocumentFile[result.length];
        for (int i = 0; i < resultFiles.length; i++) {
            resultFiles[i] = new TreeDocumentFile(this, context, result[i]);
        }

        return resultFiles;
    }

    /**
     * Rethrows runtime exceptions from close but swallows checked ones. A null argument is
     * ignored, which covers a query that never returned a cursor.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

}
