/*
 * Shows a full-screen dialog with the result of a favourite pick. newInstance puts the title,
 * team, optional player and points straight into the fields, before Android creates the fragment's
 * view. onCreateView inflates the layout and binds the views. onViewCreated then fills them
 * through setContent. onStart stretches the window over the screen, and onDestroyView releases the
 * bindings.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Player
import la.ideaworks.clashoffans.model.Team

/**
 * Shows the result of a favourite pick: the champion team, or the goal scorer with his team, and
 * the points it won. Build it with newInstance.
 */
class FavoriteResultDialogFragment : DialogFragment() {

    /**
     * The values go straight into the new instance's fields, which setContent reads once the view
     * exists. A null player selects the champion-team layout.
     */
    companion object {
        @JvmStatic
        fun newInstance(title: String, team: Team, player: Player?, points: Int): DialogFragment {

            val fragment = FavoriteResultDialogFragment()
            fragment.mTitle = title
            fragment.mTeam = team
            fragment.mPlayer = player
            fragment.mPoints = points

            return fragment
        }
    }

    var mTitle: String = ""
    /**
     * setContent reads this field, so it must be set before the view is created, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTeam: Team
    var mPlayer: Player? = null
    /**
     * Only a value of exactly 1 takes the singular label; this default of 0 reads as plural.
     */
    var mPoints: Int = 0

    /**
     * These views are set by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they are only valid in between.
     */
    @BindView(R.id.text_view_title)
    lateinit var mTxvTitle: TextView

    @BindView(R.id.text_view_name)
    lateinit var mTxvName: TextView

    @BindView(R.id.imageView_team)
    lateinit var mImgTeam: ImageView

    @BindView(R.id.imageView_player_picture)
    lateinit var mImgPlayerPicture: CircleImageView

    @BindView(R.id.textView_quantity)
    lateinit var mTxvQuantity: TextView

    @BindView(R.id.textView_kind)
    lateinit var mTxvKind: TextView

    /**
     * Holds the Unbinder that bind returns; it stays null until onCreateView runs.
     */
    private var mUnBinder: Unbinder? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature only works before the dialog's content is set, so the title bar is
        // removed here, before the fragment's view is attached.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            // MATCH_PARENT in both directions makes the dialog cover the screen. The transparent
            // background replaces the default dialog frame, so only the layout's own drawing
            // shows.
            d.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_favorite_result_layout, container, false)

        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setContent must run after the bind in onCreateView; the bound fields are not set before
        // it.
        setContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding drops the fragment's references to the destroyed view tree. The null check
        // covers a view that was never bound.
        if (mUnBinder != null) mUnBinder!!.unbind()
    }

    private fun setContent() {
        mTxvTitle.text = mTitle
        // The url is null when the team has no image, and it is passed on unchanged.
        loadImage(mImgTeam, mTeam.image?.url)

        // A goal scorer shows his name and picture; a champion team shows only its name.
        if (mPlayer != null) {
            mTxvName.text = mPlayer!!.name
            loadImage(mImgPlayerPicture, mPlayer!!.image?.url)
        } else {
            mTxvName.text = mTeam.name
            mImgPlayerPicture.visibility = View.GONE
        }

        // For 1, the views read "1" and R.string.point. For 0, 5 or a negative value, they read
        // the number and R.string.points.
        mTxvQuantity.text = mPoints.toString()
        if (mPoints == 1) mTxvKind.text = getString(R.string.point) else mTxvKind.text = getString(R.string.points)
    }

    @OnClick(R.id.imageView_close)
    fun closeDialog() {
        dismiss()
    }

    private fun loadImage(imageView: ImageView, url: String?) {
        // Glide.with(this) ties the request to this fragment's lifecycle. The view shows a
        // transparent placeholder until the image cross-fades in, and disk caching is left to
        // Glide's AUTOMATIC choice.
        Glide.with(this).load(url)
                .apply(RequestOptions().placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }
}
