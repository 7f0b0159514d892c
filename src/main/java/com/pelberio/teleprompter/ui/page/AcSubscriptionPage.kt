/*
 * Builds a purchase screen entirely in code: a black RelativeLayout holding a header image, a
 * close button, an optional rewarded-ad button, a feature list, three plan radio buttons, a
 * continue button, an auto-renew note and a restore link. Plan prices are read once from
 * BillingManager's skuDetailsMap when the page is created and are not observed afterwards. Clicks
 * go to listener objects that receive the activity or the billing manager, and the radio group's
 * later selection changes go to AutoRenewVisibilityListener. Premium state is observed for the
 * page's lifecycle through LimitStateObserver.
 */
package com.pelberio.teleprompter.ui.page

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.android.billingclient.api.SkuDetails
import com.pelberio.teleprompter.App
import com.pelberio.teleprompter.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic
import com.mikepenz.iconics.utils.sizeDp
import app.billing.BillingManager
import app.listeners.ActionClickListener
import app.listeners.AutoRenewVisibilityListener
import app.listeners.RewardAdClickListener
import app.listeners.SubscribeClickListener
import app.listeners.SubscriptionCloseListener
import observers.LimitStateObserver
import touch.TouchAreaExpandTask
import kotlin.math.roundToInt

class AcSubscriptionPage : AppCompatActivity() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Public and assigned only in onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var radioGroup: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //隐藏标题栏
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The safe calls do nothing when the theme provides no action bar.
        supportActionBar?.hide()

        val billingManager: BillingManager = BillingManager.Companion.getInstance(App.appContext)
        val skuDetailsLiveData: LiveData<HashMap<String, SkuDetails>> = billingManager.skuDetailsMap
        // These values are read once, with no observer. If the LiveData has no value yet, all
        // three are null and every plan button shows only its title until the page is created
        // again. The keys must match the product ids stored by BillingManager.
        val monthlyProSkuDetails: SkuDetails? = skuDetailsLiveData.value?.get("monthly_pro")
        val yearlyProSkuDetails: SkuDetails? = skuDetailsLiveData.value?.get("yearly_pro")
        val onetimeProSkuDetails: SkuDetails? = skuDetailsLiveData.value?.get("one_time_purchase")


        val root = RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
        }

        ImageView(this).apply {
            // This id is the anchor for the headline block's ALIGN_BOTTOM rule further down.
            id = R.id.sub_bg
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // As tall as its art at the page's width: Glide would size a WRAP_CONTENT view to the
            // display's longer side.
            adjustViewBounds = true
            // RelativeLayout draws later children on top, so adding the header first keeps it
            // behind every other view.
            root.addView(this)
            Glide.with(this@AcSubscriptionPage).load(R.drawable.purchase_header).centerCrop()
                .override(Target.SIZE_ORIGINAL)
                .into(this)
        }

        val closeView = ImageView(root.context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.click_background)
            setImageDrawable(
                IconicsDrawable(context, MaterialDesignIconic.Icon.gmi_close).apply {
                    colorList = ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.white))
                    sizeDp = 15
                }
            )
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(
                    RelativeLayout.ALIGN_PARENT_LEFT
                )
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // dp2px uses the system display metrics and rounds to the nearest pixel. For
                // example, at density 2.75, 15dp is 41.25px, which becomes 41.
                topMargin = 20.dp2px
                leftMargin = 15.dp2px
            }
            setOnClickListener(SubscriptionCloseListener(this@AcSubscriptionPage))
        }
        root.addView(closeView)

        // A missing extra gives null, which differs from "edit", so the rewarded-ad button appears
        // unless the caller passes exactly "edit".
        if (intent.getStringExtra("from") != "edit") {
            root.addView(TextView(root.context).apply {
                text = context.getString(R.string.watch_ads_1)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(Color.WHITE)
                setOnClickListener(RewardAdClickListener(this@AcSubscriptionPage))
                setBackgroundResource(R.drawable.shap_radius_blue)
                setPadding(10.dp2px, 5.dp2px, 10.dp2px, 5.dp2px)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    topMargin = 20.dp2px
                    rightMargin = 15.dp2px
                }
            })
        }


        root.addView(LinearLayout(root.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.START
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                // Pins the block's bottom edge to the header image's bottom edge, minus 15dp, so
                // the headline and features overlay the artwork.
                addRule(RelativeLayout.ALIGN_BOTTOM, R.id.sub_bg)
                leftMargin = 15.dp2px
                bottomMargin = 15.dp2px
            }

            addView(TextView(context).apply {
                text = context.getString(R.string.app_name) + " Pro"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f)
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
            })

            addView(createFeatureView(context.getString(R.string.sub_no_ads)))

            addView(createFeatureView(context.getString(R.string.sub_unlock_all_restrictions)))

            addView(createFeatureView(context.getString(R.string.sub_all_features)))
        })

        root.addView(TextView(root.context).apply {
            text = context.getString(R.string.subscribe_continue)
            typeface = Typeface.DEFAULT_BOLD
            // The radio group is placed ABOVE this id, so the plans stack directly over the
            // continue button.
            id = R.id.sub_continue
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTextColor(Color.WHITE)
            setOnClickListener(
                SubscribeClickListener(
                    this@AcSubscriptionPage,
                    billingManager
                )
            )

            setBackgroundResource(R.drawable.shap_radius_blue)
            setPadding(10.dp2px, 10.dp2px, 10.dp2px, 10.dp2px)

            layoutParams = RelativeLayout.LayoutParams(
                250.dp2px, 50.dp2px
            ).apply {
                // The bottom controls are stacked by margins from the parent's bottom. The
                // continue button spans 100–150dp, the auto-renew note sits at 80dp and the
                // restore link at 50dp. Changing one margin can make these views overlap.
                bottomMargin = 100.dp2px
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        })

        val autoRenewText = TextView(root.context).apply {
            text = context.getString(R.string.sub_auto_renew)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.LTGRAY)
            id = R.id.sub_auto_renew_text

            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = 80.dp2px
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
        root.addView(autoRenewText)

        root.addView(TextView(root.context).apply {
            text = context.getString(R.string.already_purchased)

            id = R.id.sub_restore
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ContextCompat.getColor(this@AcSubscriptionPage, R.color.primary))

            // The restore link hands the billing manager to ActionClickListener with code 0.
            setOnClickListener(ActionClickListener(0, billingManager))

            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = 50.dp2px
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        })

        // Full width with centered gravity, so each 300dp plan button is horizontally centered
        // with a 15dp gap below it.
        radioGroup = RadioGroup(this).apply {
            id = R.id.sub_group

            setPadding(15.dp2px, 0, 15.dp2px, 0)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL

            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = 15.dp2px
                addRule(RelativeLayout.ABOVE, R.id.sub_continue)
            }
        }

        // The label joins the store's formatted price, a slash and the period string. For example,
        // price "9.99" and a period string "yr" give "9.99/yr". R.id.sub_year is the button id and
        // R.string.sub_year is the period text, which are separate resources.
        radioGroup.addView(
            createPlanButton(
                R.id.sub_year,
                radioGroup.context.getString(R.string.sub_yearly_title),
                yearlyProSkuDetails?.let { it.price + "/" + radioGroup.context.getString(R.string.sub_year) }
            )
        )

        radioGroup.addView(
            createPlanButton(
                R.id.sub_month,
                radioGroup.context.getString(R.string.sub_monthly_title),
                monthlyProSkuDetails?.let { it.price + "/" + radioGroup.context.getString(R.string.sub_month) }
            )
        )

        // A one-time purchase shows the bare price with no period suffix.
        radioGroup.addView(
            createPlanButton(
                R.id.sub_forever,
                radioGroup.context.getString(R.string.sub_onetime_title),
                onetimeProSkuDetails?.price
            )
        )
        // The yearly plan is checked before the change listener is attached, so the listener is
        // not called for this default. The auto-renew note's state is set by hand instead.
        radioGroup.check(R.id.sub_year)

        root.addView(radioGroup)

        //订阅模式选择
        radioGroup.setOnCheckedChangeListener(
            AutoRenewVisibilityListener(
                autoRenewText
            )
        )
        // This matches the preselected yearly plan. Later selections are handled by
        // AutoRenewVisibilityListener.
        autoRenewText.visibility = View.VISIBLE


        // The close icon's touch area is enlarged by 20dp on each side, the same value as its top
        // margin.
        val topMargin = 20.dp2px
        run {
            // The cast relies on closeView having been added to root above. Posting runs the task
            // on the main thread after onCreate returns, not while the view is still unmeasured.
            val closeParent = closeView.parent as ViewGroup
            closeParent.post(
                TouchAreaExpandTask(
                    closeView,
                    topMargin, topMargin, topMargin, topMargin,
                    closeParent
                )
            )
        }

        // Every child is attached before the tree becomes the content view.
        setContentView(root)

        // Using the activity as LifecycleOwner means updates arrive only while it is started, and
        // the observer is removed when it is destroyed.
        App.Dependencies.getLimitService().premiumActive.observe(
            this, LimitStateObserver(this)
        )
    }

    /**
     * A function object that finishes the page it was given when invoked. It keeps a strong
     * reference to that activity.
     */
    class CloseAction(private val acSubscriptionPage: AcSubscriptionPage) : () -> Unit {
        override fun invoke() {
            acSubscriptionPage.finish()
        }
    }

    /**
     * Builds one selectable plan. The id is what RadioGroup.check and the checked-change listener
     * identify it by, so each id must be unique within the group.
     */
    fun createPlanButton(id: Int, title: String, price: String?): RadioButton {
        return RadioButton(this).apply {
            this.id = id
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.shap_selector_bg)
            setPadding(10.dp2px, 10.dp2px, 10.dp2px, 10.dp2px)

            layoutParams =
                RadioGroup.LayoutParams(300.dp2px, RadioGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = 15.dp2px
                }

            // The text is title, newline and price, each with its own spans. For example, with
            // title "Yearly" (6 chars) and price "9.99/yr" (7 chars), the title spans cover 0–6,
            // index 6 is the newline, and the price spans cover 7–14.
            text = SpannableStringBuilder().apply {
                append(title)
                // AbsoluteSizeSpan with dip=true sizes the title at 12dp, ignoring the user's font
                // scale, unlike the 12sp base size set below.
                setSpan(AbsoluteSizeSpan(12, true), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(ContextCompat.getColor(this@AcSubscriptionPage, R.color.primary)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // A null or empty price leaves the button showing only the title. This happens for
                // any plan whose SkuDetails is absent.
                if (!TextUtils.isEmpty(price)) {
                    append("\n")
                    append(price)
                    // price is still String? here because TextUtils.isEmpty gives Kotlin no smart
                    // cast, so orEmpty() supplies the length.
                    setSpan(AbsoluteSizeSpan(16, true), title.length + 1,title.length + 1 + price.orEmpty().length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(Color.BLACK),title.length + 1,title.length + 1 + price.orEmpty().length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
            // The base color and size reach only unspanned characters. When a price is present,
            // that is just the newline.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // Resource 0 removes the radio circle, so only the background and text are drawn.
            setButtonDrawable(0)
        }
    }

    fun createFeatureView(text: String): TextView {
        return TextView(this).apply {
            // A check mark and two spaces are prefixed to each feature line.
            this.text = "✓  $text"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(Color.WHITE)
        }
    }
}

// dp to px, rounded to the nearest pixel
private val Number.dp2px: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    ).roundToInt()
