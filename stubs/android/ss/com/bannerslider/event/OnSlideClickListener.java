// Stand-in for the banner slider library (ss.com.bannerslider): the slide click listener.
// Not the real library.
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
