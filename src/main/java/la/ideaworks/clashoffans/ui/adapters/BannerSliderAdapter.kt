/*
 * Supplies a banner slider with one image slide per Banner, binding each slide to that banner's
 * image URL.
 */
package la.ideaworks.clashoffans.ui.adapters

import la.ideaworks.clashoffans.model.Banner

import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

class BannerSliderAdapter(private val bannerList: ArrayList<Banner>) : SliderAdapter() {

    override fun getItemCount(): Int {
        return bannerList.size
    }

    override fun onBindImageSlide(position: Int, imageSlideViewHolder: ImageSlideViewHolder?) {
        // The non-null assertions throw if the slider passes a null holder or the banner has no
        // image.
        imageSlideViewHolder!!.bindImageSlide(bannerList.get(position).image!!.url)
    }
}
