/*
 * Binds an Android View to a ViewHolderBase; DEFAULT is a static field holding
 * ViewBinderDefaults.STANDARD.
 */
package unnamed

import android.view.View

interface ViewBinder { fun bind(view: View): ViewHolderBase; companion object { @JvmField val DEFAULT = ViewBinderDefaults.STANDARD } }
