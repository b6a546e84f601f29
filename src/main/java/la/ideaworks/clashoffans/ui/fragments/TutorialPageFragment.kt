/*
 * Shows one tutorial page made of an image, a title and a description, all chosen by a page
 * position. newInstance stores the position in the fragment's arguments. onCreateView inflates the
 * layout and binds the three views with ButterKnife. onViewCreated then fills them in from the
 * stored position, and onDestroyView releases the binding. The bind call has to run before
 * setPageContent, because the lateinit views are only assigned by it.
 */
package la.ideaworks.clashoffans.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import la.ideaworks.clashoffans.R

class TutorialPageFragment : Fragment() {

    @BindView(R.id.imageView_image)
    lateinit var mImgImage : ImageView
    @BindView(R.id.textView_title)
    lateinit var mTxvTitle : TextView
    @BindView(R.id.textView_description)
    lateinit var mTxvDescription : TextView

    /**
     * Keeps the binding made in onCreateView so that onDestroyView can release it; it stays null
     * until a view has been created.
     */
    private var mUnBinder : Unbinder? = null

    companion object {

        private const val ARG_POSITION = "position"

        @JvmStatic
        fun newInstance(position: Int): Fragment {

            val fragment = TutorialPageFragment()
            // The position travels in the arguments Bundle rather than a constructor parameter, so
            // a fragment that the system recreates with its no-argument constructor still gets it
            // back.
            val bundle = Bundle()
            bundle.putInt(ARG_POSITION, position)
            fragment.arguments = bundle

            return fragment
        }

        fun getTag() : String {

            return "TutorialPageFragment"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tutorial_page, container, false)

        // This must come before onViewCreated calls setPageContent, or reading the lateinit views
        // throws.
        mUnBinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPageContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The guard skips unbinding when no view was ever bound.
        if (mUnBinder != null) {
            mUnBinder!!.unbind()
        }
    }

    private fun setPageContent() {

        // This requires creation through newInstance, because the !! operator throws if arguments
        // was never set.
        when (arguments!!.getInt(ARG_POSITION)) {
            0 -> {
                mImgImage.setImageResource(R.drawable.forecast)
                mTxvTitle.setText(R.string.title_a)
                mTxvDescription.setText(R.string.description_a)
            }
            1 -> {
                mImgImage.setImageResource(R.drawable.forecast_points)
                mTxvTitle.setText(R.string.title_b)
                mTxvDescription.setText(R.string.description_b)
            }
            2 -> {
                mImgImage.setImageResource(R.drawable.credits)
                mTxvTitle.setText(R.string.title_c)
                mTxvDescription.setText(R.string.description_c)
            }
            3 -> {
                mImgImage.setImageResource(R.drawable.trivias)
                mTxvTitle.setText(R.string.title_d)
                mTxvDescription.setText(R.string.description_d)
            }
            4 -> {
                mImgImage.setImageResource(R.drawable.fans)
                mTxvTitle.setText(R.string.title_e)
                mTxvDescription.setText(R.string.description_e)
            }
            else -> {
                // Positions 0 to 4 each have their own page; any other value, such as 5 or -1,
                // shows this ranking page.
                mImgImage.setImageResource(R.drawable.ranking)
                mTxvTitle.setText(R.string.title_f)
                mTxvDescription.setText(R.string.description_f)
            }
        }
    }
}
