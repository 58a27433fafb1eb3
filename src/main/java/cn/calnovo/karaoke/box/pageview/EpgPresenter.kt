/*
 * Drives a PageView: loadEpgFrame fetches the home frame, picks a random background and hands over
 * the tab list, while loadPage fetches single EPG pages by id. Loaded pages are kept in pageMap,
 * and loadingMap blocks a second request for an id already in flight. A cv value per id is read
 * from ConfigManager before each page request, saved after a good response and cleared after an
 * empty or failed one.
 */
package cn.calnovo.karaoke.box.pageview

import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.model.net.EpgFrame
import cn.calnovo.karaoke.box.service2.ConfigManager
import com.calnovo.epg.model.BackColorStyle
import com.calnovo.epg.model.EpgPage
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.Random

public class EpgPresenter(private var homeView: PageView) {
    private var pageRequest: Disposable? = null

    //记录screenId是否正在加载
    private val loadingMap: HashMap<String, Boolean> = HashMap()

    //存储已经load过的screenId
    private val pageMap: HashMap<String, EpgPage> = HashMap()

    public fun loadEpgFrame() {
        // Disposing the previous frame request means only the latest call's callbacks run.
        if (pageRequest != null) {
            pageRequest!!.dispose()
        }
        pageRequest =
            ApiManager.getInstance().getHomeFrame(object : ApiCallback<CacheResult<EpgFrame>>() {

                override fun onSuccess(listCacheResult: CacheResult<EpgFrame>) {
                    homeView.showProgress()

                    val bigImgs: Array<String>? = listCacheResult.data.bgImgGroup
                    val bigColors: ArrayList<BackColorStyle>? = listCacheResult.data.bgColorGroup

                    // Images win over colors: with 3 image URIs, nextInt(3) picks index 0 to 2 and
                    // the colors are ignored; with no images a color is picked the same way; with
                    // neither, the background is left alone.
                    if (bigImgs != null && bigImgs.size > 0) {
                        val index = Random().nextInt(bigImgs.size)
                        val uri = bigImgs[index]
                        homeView.setBackground(uri, null)

                    } else if (bigColors != null && bigColors.size > 0) {
                        val index = Random().nextInt(bigColors.size)
                        val v = bigColors[index]
                        homeView.setBackground(null, v)
                    }

                    val pages = listCacheResult.data.tabNavs
                    if (pages != null) {
                        homeView.showPages(pages)
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // Any error except code 407 hides the progress; for 407 it stays shown.
                    if (e.code != 407) {
                        homeView.hideProgress()
                    }
                }
            })
    }

    public fun getHomeView(): PageView {
        return homeView
    }

    //refresh 是否强制刷新
    public fun loadPage(id: String, refresh: Boolean) {
        if (loadingMap[id] == true) { //正在加载
            return
        }

        loadingMap[id] = true
        val epgPage = pageMap[id]
        // A stored page is shown without a request unless refresh is true; the loading flag is
        // reset first so later calls are not blocked.
        if (epgPage != null && !refresh) {
            loadingMap[id] = false
            homeView.showPage(epgPage)
            return
        }

        ApiManager.getInstance().getEpgPage(id, ConfigManager.getController().readEpgCv(id), object : ApiCallback<CacheResult<EpgPage>?>() {
            override fun onSuccess(listCacheResult: CacheResult<EpgPage>?) {
                loadingMap[id] = false
                val data = listCacheResult?.data
                if (data == null || data.screenId == null) {
                    ConfigManager.getController().clearEpgCv(id)
                } else {
                    homeView.showPage(data)
                    val data1 = listCacheResult!!.data!!
                    // The map key is the response's screenId, not the requested id, so a later
                    // loadPage(id) finds it only when the two match.
                    pageMap[data1.screenId] = data1
                    ConfigManager.getController().saveEpgCv(id, listCacheResult.data!!.cv)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                loadingMap[id] = false
                e.printStackTrace()
                homeView.showTitle(id) //这里配置界面
                ConfigManager.getController().clearEpgCv(id)
            }
        })
    }

}
