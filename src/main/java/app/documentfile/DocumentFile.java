/*
 * Abstract handle on a Storage Access Framework document. The two factories pick the subclass, and
 * the subclasses answer every query. findFile relies on listFiles.
 */
package app.documentfile;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile {

    private final DocumentFile parent;

    DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public static DocumentFile fromSingleUri(Context context, Uri uri) {
        return new SingleDocumentFile(null, context, uri);
    }

    /**
     * Uses the tree's root document id unless treeUri also names a document inside the tree, in
     * which case that document's id is used instead.
     */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        final String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        String docId = documentId;

        if (DocumentsContract.isDocumentUri(context, treeUri)) docId = DocumentsContract.getDocumentId(treeUri);

        final Uri docUri = DocumentsContract
                .buildDocumentUriUsingTree(treeUri, docId);

        return new TreeDocumentFile(null, context, docUri);
    }

    /**
     * Linear scan that returns the first child whose name equals displayName, or null if none
     * matches. A null displayName throws NullPointerException.
     */
    public DocumentFile findFile(String displayName) {
        for (DocumentFile doc : listFiles()) {
            if (displayName.equals(doc.getName())) {
                return doc;
            }
        }
        return null;
    }

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract long length();

    public abstract long lastModified();

    public abstract boolean exists();

    public abstract Uri getUri();

    public abstract String getName();

    public abstract DocumentFile[] listFiles();

}
