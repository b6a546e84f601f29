/*
 * Sets up app-wide services once when the process starts: it creates the shared Prefs, configures
 * image loading for APNG and the banner slider, and starts Sentry, Firebase Analytics and
 * AppsFlyer tracking. The top-level prefs and the companion's registerAnalyticsEvent both read
 * companion fields that onCreate fills, so they only work after onCreate has run.
 */
package la.ideaworks.clashoffans.util

import android.app.Application
import android.os.Bundle
import butterknife.ButterKnife
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.github.sahasbhop.apngview.ApngImageLoader
import com.google.firebase.analytics.FirebaseAnalytics
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.event.User
import la.ideaworks.clashoffans.R
import ss.com.bannerslider.Slider

/**
 * Reads ClashOfFans.prefs on first access and keeps that instance afterwards; any access before
 * onCreate assigns it throws a NullPointerException.
 */
val prefs : Prefs by lazy { ClashOfFans.prefs!! }

class ClashOfFans : Application() {

    override fun onCreate() {
        super.onCreate()

        prefs = Prefs(applicationContext)

        ButterKnife.setDebug(false)

        ApngImageLoader.getInstance().init(applicationContext)
        Slider.init(GlideImageLoadingService(this))
        Sentry.init(getString(R.string.sentry_url), AndroidSentryClientFactory(this))

        // Attaches a Sentry user only when a session token is stored; only the user name and email
        // are filled, and the other two fields stay blank.
        if (prefs!!.sessionToken != "") {
            val sentryUser = User("", prefs!!.userName, "", prefs!!.email)

            Sentry.getContext().user = sentryUser
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Every callback is empty, so AppsFlyer's attribution and conversion results are received
        // but ignored.
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {}

            override fun onInstallConversionFailure(errorMessage: String?) {}

            override fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?) {}

            override fun onAttributionFailure(errorMessage: String?) {}
        }

        // Registers the listener before startTracking, so it is already in place when tracking
        // begins.
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionDataListener)
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.af_dev_key))
    }

    companion object {
        var prefs: Prefs? = null

        var firebaseAnalytics: FirebaseAnalytics? = null

        /**
         * Drops the event silently if onCreate has not yet set firebaseAnalytics.
         */
        fun registerAnalyticsEvent(type: String, bundle: Bundle) {
            if (firebaseAnalytics != null) { firebaseAnalytics!!.logEvent(type, bundle) }
        }

        /**
         * Event type names meant to be passed as the type argument of registerAnalyticsEvent.
         */
        var EVENT_REGISTERS = "registers"

        var EVENT_BANNERS = "banners"

        var EVENT_MEMBERSHIPS = "memberships"

        var EVENT_ATTEMPTS = "attempts"

        var EVENT_ANSWERS = "answers"

        var EVENT_ATTENDANCES = "attendances"

        var PARAM_UUID = "uuid"

        var PARAM_NAME = "name"

    }
}
