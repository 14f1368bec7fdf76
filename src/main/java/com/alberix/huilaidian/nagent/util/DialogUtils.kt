/*
 * Shows alert and advert dialogs from a Fragment, through its child fragment manager, or from an
 * activity, through its support fragment manager. Overloads that take plain () -> Unit callbacks
 * go through a private FragmentManager layer. That layer wraps each callback in a (DialogFragment,
 * Int) handler that dismisses the dialog first. The "New" variants pass such handlers straight
 * through, so closing the dialog is left to the caller. The last builder creates an
 * AlertDialogFragment, sets its title, message and buttons, shows it and returns it, so every
 * public call hands the shown dialog back.
 */
package com.alberix.huilaidian.nagent.util

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import net.welvenia.android.uikit.dialog.AdvertDialogFragment
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * Uses the fragment's child fragment manager, so the dialog is added under this fragment rather
 * than under the activity.
 */
fun Fragment.popConfirmAndCancelDialog(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: () -> Unit = {},
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = childFragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle, dialogMessage,
    cancelText, onCancelListener,
    confirmText, onConfirmListener
)

fun FragmentActivity.popConfirmAndCancelDialog(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: () -> Unit = {},
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = supportFragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle, dialogMessage,
    cancelText, onCancelListener,
    confirmText, onConfirmListener
)

/**
 * Because both listeners here have the (DialogFragment, Int) type, the call resolves to the
 * raw-handler overload below, and the dialog stays open unless a listener dismisses it.
 */
fun FragmentActivity.popConfirmAndCancelDialogNew(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: (DialogFragment, Int) -> Unit = { _, _ -> },
    confirmText: CharSequence = "确定",
    onConfirmListener: (DialogFragment, Int) -> Unit = { _, _ -> }
) = supportFragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle, dialogMessage,
    cancelText, onCancelListener,
    confirmText, onConfirmListener
)

/**
 * Dismisses before calling the caller's code, so by the time that code runs the dialog is already
 * closed. The button index is dropped.
 */
private fun FragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: () -> Unit = {},
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = popConfirmAndCancelDialogNormal(
    dialogTitle, dialogMessage,
    cancelText,
    { dialog, _ ->
        dialog.dismiss()
        onCancelListener()
    },
    confirmText,
    { dialog, _ ->
        dialog.dismiss()
        onConfirmListener()
    }
)

/**
 * Builds and shows the dialog, then returns the same instance through run's last expression.
 */
private fun FragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: (DialogFragment, Int) -> Unit = { _, _ -> },
    confirmText: CharSequence = "确定",
    onConfirmListener: (DialogFragment, Int) -> Unit = { _, _ -> }
) = AlertDialogFragment().run {
    // Without a title, the message itself is shown as the title
    this.setTitle(if (dialogTitle.isNullOrEmpty()) dialogMessage else dialogTitle)
    // The message is set only when there is a title. For example, a null title with the message
    // "Delete?" gives the title "Delete?" and no body, so the text never appears twice.
    if (!dialogTitle.isNullOrEmpty())
        this.setMessage(dialogMessage)
    this.setNegativeButton(cancelText) { dialog: DialogFragment, which: Int ->
        onCancelListener(dialog, which)
    }
    this.setPositiveButton(confirmText) { dialog: DialogFragment, which: Int ->
        onConfirmListener(dialog, which)
    }
    // Shown with an empty tag, so the tag cannot be used to find this dialog later.
    show(this@popConfirmAndCancelDialogNormal, "")
    this
}

fun Fragment.popConfirmDialog(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = childFragmentManager.popConfirmDialogNormal(
    dialogTitle, dialogMessage,
    confirmText,
    onConfirmListener
)

fun FragmentActivity.popConfirmDialog(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = supportFragmentManager.popConfirmDialogNormal(
    dialogTitle, dialogMessage,
    confirmText,
    onConfirmListener
)

/**
 * Like popConfirmAndCancelDialogNew, this resolves to the raw-handler overload, so the dialog is
 * not dismissed automatically.
 */
fun FragmentActivity.popConfirmDialogNew(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: (DialogFragment, Int) -> Unit = { _, _ -> }
) = supportFragmentManager.popConfirmDialogNormal(
    dialogTitle, dialogMessage,
    confirmText,
    onConfirmListener
)

/**
 * Wraps the single callback so the dialog is dismissed before it runs.
 */
private fun FragmentManager.popConfirmDialogNormal(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = popConfirmDialogNormal(
    dialogTitle, dialogMessage,
    confirmText,
    { dialog, _ ->
        dialog.dismiss()
        onConfirmListener()
    }
)

/**
 * Same title and message rule as the two-button builder, with only a positive button.
 */
private fun FragmentManager.popConfirmDialogNormal(
    dialogTitle: String? = null,
    dialogMessage: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: (DialogFragment, Int) -> Unit = { _, _ -> }
) = AlertDialogFragment().run {
    // Without a title, the message itself is shown as the title
    this.setTitle(if (dialogTitle.isNullOrEmpty()) dialogMessage else dialogTitle)
    if (!dialogTitle.isNullOrEmpty())
        this.setMessage(dialogMessage)
    this.setPositiveButton(confirmText) { dialog: DialogFragment, which: Int ->
        onConfirmListener(dialog, which)
    }
    show(this@popConfirmDialogNormal, "Alter")
    this
}

/**
 * Builds an advert dialog whose image loading is supplied here instead of inside the dialog.
 */
fun Fragment.showAdverDialog(
    adsImgUrl: String,
    adsOnClickListener: (View) -> Unit,
    adsOnCloseListener: (View) -> Unit
) {
    val fragment = AdvertDialogFragment().apply {
        setAdsImageUrl(adsImgUrl)
        // Runs whenever the dialog asks for its image. requireContext throws if this fragment is
        // no longer attached at that moment.
        setDisplayImage { adsImage: ImageView, imageUrl: String? ->
            Glide.with(requireContext())
                .load(imageUrl)
                .transform(GlideRoundTransform(context, 4))
                .into(adsImage)
        }
        setAdsClickListener(adsOnClickListener)
        setAdsCloseListener(adsOnCloseListener)
    }
    // Shown through the child fragment manager under a fixed tag.
    fragment.show(childFragmentManager, "广告弹窗")
}
