/*
 * Shows one country as a page. newInstance stores the Country in the argument bundle, onCreateView
 * inflates and binds the views, and onViewCreated reads the Country back to fill in the name and
 * flag. The choose button hands that Country to the host. The host context must implement
 * OnCountrySelectedListener, because onAttach casts to it.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

import kotlin.jvm.JvmStatic

import la.ideaworks.clashoffans.R
import la.ideaworks.clashoffans.model.Country

class CountryPageFragment: Fragment() {

    /**
     * Implemented by the host to receive the country the user chose.
     */
    interface OnCountrySelectedListener{ fun onCountrySelected(country: Country) }

    lateinit var mCountrySelectedListener: OnCountrySelectedListener
    //VARS
    lateinit var mCountry: Country
    /**
     * Set in onCreateView and used to release the bound views in onDestroyView.
     */
    private var mUnBinder: Unbinder? = null
    //WIDGETS
    @BindView(R.id.imageView_flag)
    lateinit var mImgFlag: ImageView
    @BindView(R.id.textView_country)
    lateinit var mTxvCountry: TextView

    companion object {
        //CONST
        private const val ARG_COUNTRY = "country"
        fun getTag() = "CountryPage"
        @JvmStatic
        fun newInstance(country: Country): Fragment{
            val fragment = CountryPageFragment()
            val bundle = Bundle()
            // Parcelable arguments are restored when the system recreates the fragment, which
            // constructor parameters would not be.
            bundle.putParcelable(ARG_COUNTRY, country)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host does not implement the listener.
        mCountrySelectedListener  = context as OnCountrySelectedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_country_item, container, false)
        // Binding must happen here, before setCountryData in onViewCreated reads mTxvCountry and
        // mImgFlag.
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCountryData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnBinder?.unbind()
    }

    private fun setCountryData() {
        // This cast fails if the arguments or the country are missing, so build this fragment
        // through newInstance.
        mCountry = arguments?.getParcelable<Country>(ARG_COUNTRY) as Country
        mTxvCountry.text = mCountry.name
        // A transparent placeholder shows while the flag loads, and the decoded image is cached on
        // disk. The image then cross-fades in.
        if (mCountry.image != null) {
            Glide.with(activity!!)
                    .load(mCountry.image!!.url)
                    .apply(RequestOptions().placeholder(R.color.colorTransparent).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImgFlag)
        }
    }

    @OnClick(R.id.button_choose_country)
    fun selectCountry(){
        mCountrySelectedListener.onCountrySelected(mCountry)
    }
}
