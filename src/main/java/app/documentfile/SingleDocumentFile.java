/*
 * Document handle for a single URI with no tree context. Every query goes to DocumentsHelper with
 * the stored context and uri on each call, and nothing is cached. listFiles throws
 * UnsupportedOperationException, so findFile on this type throws too.
 */
package app.documentfile;

import android.content.Context;
import android.net.Uri;

class SingleDocumentFile extends DocumentFile {

    private Context context;
    private Uri uri;

    SingleDocumentFile(DocumentFile parent, Context context, Uri uri) {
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

    /**
     * A single-document URI carries no tree, so there is no child listing to build.
     */
    @Override
    public DocumentFile[] listFiles() {
        throw new UnsupportedOperationException();
    }

}
