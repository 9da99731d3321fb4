/*
 * A base adapter that holds the Context it was given and returns it through getContext, which
 * subclasses use for image loading.
 */
package app.gallery2

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

abstract class InflatingAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun getContext(): Context {
        return context
    }

}
