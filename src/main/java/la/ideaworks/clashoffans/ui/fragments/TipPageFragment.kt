/*
 * Shows a single tip string as a page. newInstance puts the text in the arguments, onCreateView
 * inflates the layout and binds the text view, onViewCreated copies the text into it, and
 * onDestroyView releases the binding.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import kotlin.jvm.JvmStatic

import la.ideaworks.clashoffans.R

class TipPageFragment : Fragment() {

    @BindView(R.id.textView_tip) lateinit var mTxvTip: TextView
    private var mUnBinder: Unbinder? = null

    companion object {

        private const val ARG_TIP = "tip"

        fun getTag() = "TipPage"

        @JvmStatic
        fun newInstance(tip: String): Fragment {
            val fragment =
                TipPageFragment()
            val args = Bundle()
            // ARG_TIP is the key setTip reads, so the text comes back from the arguments when the
            // fragment is recreated.
            args.putString(
                ARG_TIP,
                tip
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_tip_item,
            container,
            false
        )
        mUnBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTip()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the bound view reference once the view is destroyed, and a later onCreateView
        // binds it again.
        mUnBinder?.unbind()
    }

    private fun setTip() {
        // The arguments must be set, as newInstance does, or the !! throws. A missing key gives
        // null, which leaves the text view empty.
        mTxvTip.text = arguments!!.getString(ARG_TIP)
    }
}
