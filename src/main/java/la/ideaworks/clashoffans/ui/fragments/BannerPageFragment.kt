/*
 * Shows one banner image inside a pager page. The banner arrives as a Parcelable in the arguments
 * that newInstance sets, so fragments must be built through newInstance. The image view is bound
 * with ButterKnife in onCreateView, loaded with Glide in onViewCreated and unbound in
 * onDestroyView. On attach, the hosting context is cast to the banner listener.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import kotlin.jvm.JvmStatic

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Banner

class BannerPageFragment : Fragment() {

    @BindView(R.id.imageView_banner)
    lateinit var mImgBanner: ImageView

    private var mUnBinder: Unbinder? = null

    lateinit var mListener: OnBannerListener

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws a ClassCastException on attach if the host does not implement
        // OnBannerListener.
        mListener = context as OnBannerListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_banner_item, container, false)
        mUnBinder = ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBanner()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding drops the bound view reference, because a fragment in a state pager can
        // outlive its view.
        mUnBinder?.unbind()
    }

    private fun setBanner() {
        // The arguments and the banner's image are both asserted non-null, so a fragment made
        // without newInstance, or a banner with no image, throws here.
        val banner = arguments!!.getParcelable<Banner>(ARG_BANNER)

        // The transparent placeholder keeps the slot blank while the image loads, and the
        // cross-fade smooths the change to the loaded image.
        Glide.with(activity!!)
                .load(banner.image!!.url)
                .apply(RequestOptions()
                        .placeholder(R.color.colorTransparent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImgBanner)

    }

    companion object {
        val tag: String
            get() = "BannerPage"

        private const val ARG_BANNER = "banner"

        @JvmStatic
        fun newInstance(banner: Banner): Fragment {
            val fragment = BannerPageFragment()
            val bundle = Bundle()
            // Fragment arguments survive recreation, unlike constructor parameters, so the banner
            // is restored after a configuration change.
            bundle.putParcelable(ARG_BANNER, banner)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnBannerListener {
        fun onBannerClicked(banner: Banner)
    }
}
