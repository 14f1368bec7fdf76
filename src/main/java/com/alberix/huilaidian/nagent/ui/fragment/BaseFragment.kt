/*
 * Base for the app's fragments: inflates the subclass's layout, records the host BaseActivity once
 * the view exists, opens a one-shot latch and calls initData. IBaseView progress and error calls
 * are forwarded to that activity and do nothing while it is unset. addImgeViewLisenter loads an
 * image from object storage or from a prefixed URL, chosen by a config flag, and opens a one-image
 * preview on tap.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.ImageInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick
import com.previewlibrary.GPreviewBuilder
import java.util.concurrent.CountDownLatch
import net.seldalix.android.cosext.loadCos

abstract class BaseFragment : Fragment(), IBaseView {

    val TAG = this::class.java.simpleName


    /**
     * Counted down only in onViewCreated and never reset, so once the first view exists it stays
     * open.
     */
    val countDownLatch by lazy {
        CountDownLatch(1)
    }

    /**
     * Lets waitViewCreated hop from its waiting thread back onto the main thread.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Looks up in the fragment's root view; requireView throws if called before onCreateView
     * returns or after the view is destroyed.
     */
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)


    lateinit var mFragmentView: View
    /**
     * Renames the property's JVM getter so it does not clash with the explicit getMActivity
     * function below.
     */
    @get:JvmName("mActivityValue")
    var mActivity: BaseActivity? = null

    fun getMActivity(): BaseActivity? = mActivity

    private val mThumbViewInfoList = ArrayList<ImageInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(initLayout(), container, false)
        return mFragmentView
    }

    override fun onStart() {
        TLog.d(TAG, "onStart--->> ", this.javaClass.simpleName + " .enter.")
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not a BaseActivity.
        mActivity = activity as BaseActivity
        // Opened before initData, but blocks queued by waitViewCreated are posted to the main
        // thread, so they run after initData returns.
        countDownLatch.countDown()
        initData()
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    open fun updateData() {

    }

    /**
     * 返回 Layout 布局
     */
    abstract fun initLayout(): Int

    override fun showProgress(msg: String?) {
        if (msg.isNullOrEmpty()) {
            mActivity?.showProgress("请稍等......")
        } else {
            mActivity?.showProgress(msg)
        }
    }

    override fun hideProgress() {
        mActivity?.hideProgress()
    }

    override fun onError1101() {
        mActivity?.onError1101()
    }

    override fun onFail(code: String?, reason: String?) {
        mActivity?.onFail(code, reason)
    }


    fun addImgeViewLisenter(imgView: ImageView?, baseUrl: String?, errorResId: Int) {
        // The flag defaults to true, so object storage is used unless it is set to false;
        // mActivity!! requires this to be called after onViewCreated.
        if (AppConfig.getBooleanValue("KEY_USE_COS", true)) {

            // 图片存放在对象存储
            Glide.with(mActivity!!)
                    .loadCos(CosParamConfig.bucket, baseUrl ?: "")
                    .error(errorResId)
                    .into(imgView)

            // The list is cleared on each tap so the preview shows only this one image.
            imgView?.onClick {
                mThumbViewInfoList.clear()
                mThumbViewInfoList.add(ImageInfo(baseUrl))

                // 打开大图预览
                GPreviewBuilder.from(requireActivity())
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(0)
                        .setDrag(true, 0.6f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setFullscreen(false)
                        .start()
            }

        } else {

            // 图片存放在自定义服务器
            Glide.with(mActivity!!)
                    .load(Constants.BASE_MRCH_PHOTO + baseUrl)
                    .error(errorResId)
                    .into(imgView)

            imgView?.onClick {

                mThumbViewInfoList.clear()
                mThumbViewInfoList.add(ImageInfo(Constants.BASE_MRCH_PHOTO + baseUrl))

                // 打开大图预览
                GPreviewBuilder.from(requireActivity())
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(0)
                        .setDrag(true, 0.6f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setFullscreen(false)
                        .start()
            }
        }
    }

}
