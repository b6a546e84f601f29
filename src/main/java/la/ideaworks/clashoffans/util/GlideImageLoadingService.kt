/*
 * Loads banner slider images with Glide; ClashOfFans installs it through Slider.init. Each call
 * uses automatic disk caching and a cross-fade. The first two calls use a transparent placeholder,
 * and the third uses the caller's placeholder and error drawables. A null imageView throws at the
 * !! operator.
 */
package la.ideaworks.clashoffans.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import la.ideaworks.clashoffans.R
import ss.com.bannerslider.ImageLoadingService

class GlideImageLoadingService(val context: Context): ImageLoadingService {
    override fun loadImage(url: String?, imageView: ImageView?) {
        // Only this URL variant forces FIT_CENTER; the other variants keep the view's current
        // scale type.
        imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(url).apply(RequestOptions().placeholder(R.color.colorTransparent).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
    }

    override fun loadImage(resource: Int, imageView: ImageView?) {
        Glide.with(context).load(resource).apply(RequestOptions().placeholder(R.color.colorTransparent).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
    }

    override fun loadImage(url: String?, placeHolder: Int, errorDrawable: Int, imageView: ImageView?) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeHolder).error(errorDrawable).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
    }
}
