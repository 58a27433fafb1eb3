/*
 * Shows one song list from the presenter in a paged list view and lets VIP users play that list in
 * place on the shared player. onCreate builds the presenter and reads the arguments, and
 * onDelayedResume wires the listeners and asks for page 1. The presenter then calls back through
 * onRequestPrepared, showMusicList, setTotalCount, showPicture and onRequestSuccess or
 * onRequestFailed. The first click snapshots the player, loads the list into CachedLoopPlayList
 * and switches to it. clearPlayState, run by the sing button and onDestroy, puts the snapshot
 * back. focusPosition, playingPosition, focusedView3 and playIcon track the highlighted row and
 * the pause icon, and EventSongChange keeps them in step with the player.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import cn.calnovo.karaoke.box.activity.MainActivity
import cn.calnovo.karaoke.box.adapter.ListPlayAdapter
import cn.calnovo.karaoke.box.config.PreferenceStore
import cn.calnovo.karaoke.box.databinding.FragmentMusicListPlayLayoutBinding
import cn.calnovo.karaoke.box.dialog.ToastUtil
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.service2.ConfigManager
import cn.calnovo.karaoke.box.musicview.MusicListPresenter
import cn.calnovo.karaoke.box.musicview.MusicListView
import cn.calnovo.karaoke.box.model.event.EventOrderSong
import cn.calnovo.karaoke.box.model.event.EventSongChange
import cn.calnovo.karaoke.box.model.net.OttPicBean
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo
import cn.calnovo.karaoke.box.player.advise.RestorePlay
import cn.calnovo.karaoke.box.player.core.CachedLoopPlayList
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.utils.UserManager
import cn.calnovo.karaoke.box.view.filllayer.LayerType
import cn.calnovo.karaoke.opera.R

import com.bumptech.glide.Glide
import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.ui.dialog.UniversalDialog

import java.util.Locale

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MusicListPlayFragment : BaseFragment<FragmentMusicListPlayLayoutBinding>(), MusicListView,
    AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Created in onCreate, attached to this view in initListeners and detached in onDestroy.
     */
    private var presenter: MusicListPresenter<MusicListView>? = null
    /**
     * Together with rowCount this sets the page size in getPageItemCount: 6 rows x 3 columns = 18
     * songs per request.
     */
    private val columnCount: Int = 3
    private val rowCount: Int = 6
    private var adapter: ListPlayAdapter? = null

    /**
     * Adapter index of the row drawn with the selected background, or -1 before any selection. The
     * sing button orders the song at this index.
     */
    private var focusPosition = -1
    /**
     * Index of the row showing the pause icon, or -1 when none. onDestroy saves it, and
     * restoreClickPosition reads it back once data arrives.
     */
    private var playingPosition = -1
    /**
     * Set on the first click and cleared by clearPlayState, so the snapshot and dispatcher switch
     * happen once per play session.
     */
    private var playing = false
    /**
     * Player state captured before list playback. saveOrRestorePlay(false) does nothing while this
     * is null.
     */
    private var restoreData: RestorePlay? = null

    /**
     * Number of 18-song pages covered by the rows already shown, recomputed in onRequestFailed.
     */
    private var pageCount = 1
    /**
     * title and the three message fields come from the arguments. The three message fields are
     * passed to loadMusicListPage.
     */
    private var title: String? = null
    private var messageNs: String? = null
    private var messageType: String? = null
    private var messageId: String? = null
    /**
     * Row view currently painted as selected, kept so its background can be reset when focus moves
     * or the list loses focus.
     */
    private var focusedView3: View? = null
    /**
     * The "btn" image of the row marked as playing, switched back to the play image when another
     * row takes over.
     */
    private var playIcon: ImageView? = null

    /**
     * 根据serialNo找到对应的位置
     */
    private fun findPositionBySerial(serialNo: String?): Int? {
        // Checks the marked row first, then the row after it, and only then scans the whole list.
        // Example: the marked row is 4 and the player moved to the song at 5, so the second check
        // returns 5 without a scan. Returns null when nothing matches or there is no adapter.
        val edPosition = playingPosition + 1
        val size = adapter?.getData()?.size
        if (size != null && size > playingPosition) {
            val musicInfo = adapter?.getItem(playingPosition) as MusicInfo?
            if (musicInfo?.serialNo.equals(serialNo)) {
                return playingPosition
            }
        }
        if (size != null && size > edPosition) {
            val musicInfo = adapter?.getItem(edPosition) as MusicInfo?

            if (musicInfo?.serialNo.equals(serialNo)) {
                return edPosition
            }
        }
        val data = adapter?.getData()
        if (data != null) {
            data.forEachIndexed { index, musicListInfoBean ->
                if (musicListInfoBean.serialNo == serialNo) {
                    return index
                }
            }
        }
        return null
    }


    /**
     * Returns source + suffix with only the suffix sized to 26 mm converted to pixels. Example:
     * "Hits" + "(42)" spans indexes 4 to 8, and "Hits" keeps the view's own size.
     */
    private fun buildSizedText(source: String, suffix: String): Spanned {
        val size = AutoSizeUtils.mm2px(requireContext(), 26f)

        val text = source + suffix
        val spannable = SpannableString(text)
        val span = AbsoluteSizeSpan(size)
        // With exclusive bounds, text typed at either edge does not pick up the smaller size.
        spannable.setSpan(span, source.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }


    private fun initListeners() {
        binding?.listV!!.setOnItemClickListener(this)
        binding?.listV!!.onItemSelectedListener = this
        // Shows the selected background on focusedView3 only while the list itself has focus.
        binding?.listV!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    if (focusedView3 == null) return
                    focusedView3?.setBackgroundResource(R.drawable.play_list_bg_sel)
                } else {
                    if (focusedView3 == null) return
                    focusedView3?.setBackgroundResource(R.drawable.play_list_bg_normal)
                }
            }
        }
        // The view is attached before the load so presenter callbacks reach this fragment.
        presenter?.attachView(this)
        // Requests page 1 with the 18-song page size.
        presenter?.loadMusicListPage(
            true,
            messageNs,
            messageType,
            messageId,
            1,
            getPageItemCount(columnCount)
        )
        // Restores the earlier playback first, then posts a TOP_PLAY order for the focused song.
        // With no adapter the event carries null.
        binding?.singBtn?.setOnClickListener {
            clearPlayState()
            EventBus.getDefault()
                .post(
                    EventOrderSong(
                        EventOrderSong.OrderType.TOP_PLAY,
                        adapter?.getItem(focusPosition) as MusicInfo?
                    )
                )
        }
    }

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        // Listener setup and the first page load happen here, after onCreate has created the
        // presenter and read the arguments.
        initListeners()
    }

    /**
     * A key is copied only when present, so a missing key leaves its field null and that null
     * reaches the presenter.
     */
    private fun readArguments() {
        val args = arguments
        if (args != null) {
            if (args.containsKey("TITLE")) {
                title = args.getString("TITLE")
            }
            if (args.containsKey("MESSAGE_NS")) {
                messageNs = args.getString("MESSAGE_NS")
            }
            if (args.containsKey("MESSAGE_TYPE")) {
                messageType = args.getString("MESSAGE_TYPE")
            }
            if (args.containsKey("MESSAGE_ID")) {
                messageId = args.getString("MESSAGE_ID")
            }
        }
        com.orhanobut.logger.Logger.i("title=%s,ns=%s,type=%s,id=%s", title, messageNs, messageType, messageId)
    }

    override fun onRequestFailed(errno: Int, msg: String?) {
        // Ceiling division of the shown rows by 18, with a minimum of 1. Example: 40 rows is 40 %
        // 18 = 4 > 0, giving 40 / 18 + 1 = 3. 36 rows gives 2, and 0 rows gives 1.
        pageCount = if (binding!!.listV.count % getPageItemCount(columnCount) > 0) {
            binding!!.listV.count / getPageItemCount(columnCount) + 1
        } else {
            if (binding!!.listV.count / getPageItemCount(columnCount) != 0) binding!!.listV.count / getPageItemCount(
                columnCount
            ) else 1
        }
        refreshListState()
        // The offline toast appears only when there is no connection. Other failures just refresh
        // the list state.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.getInstance()
                .showBottomText(context, getString(R.string.nonetwork_connect))
        }
    }

    override fun onRequestPrepared(useEmptyPage: Boolean) {
        // The progress dialog is shown only for an empty-page load, but the overlay is hidden in
        // both cases.
        if (useEmptyPage) {
            showProgressDialog()
        }
        hideLayer()
    }

    override fun onRequestSuccess() {
        refreshListState()
    }

    /**
     * Shared by the success and failure paths. No adapter or an empty list hides the list and
     * shows the empty layer.
     */
    private fun refreshListState() {
        dismissProgressDialog()
        if (adapter?.getData().isNullOrEmpty()) {
            hideList()
            showEmptyLayer()
        } else {
            hideLayer()
            showList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MusicListPresenter()
        readArguments()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentMusicListPlayLayoutBinding {
        return FragmentMusicListPlayLayoutBinding.inflate(inflater, parent, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // binding is dereferenced with !! after the base call, so it must be set by then.
        return binding!!.root
    }

    override fun onDestroy() {
        // Detaching first stops presenter callbacks before the view state is torn down.
        presenter?.detach()
        clearPlayState()
        val preferenceStore = PreferenceStore.getInstance()
        // clearPlayState does not touch playingPosition, so this stores the last marked row, or
        // "-1".
        preferenceStore.put("play_list_click_position", "$playingPosition")
        super.onDestroy()
    }

    /**
     * Returns the screen and player to the not-playing state. playingPosition is left unchanged.
     */
    private fun clearPlayState() {
        playing = false
        saveOrRestorePlay(false)
        (baseActivity as? MainActivity)?.restorePlayerBackground()
        playIcon?.setImageResource(R.drawable.play_list_play)
        binding?.background?.visibility = View.VISIBLE
        binding?.notice?.visibility = View.VISIBLE
    }

    // 进入歌单播放时保存原播放状态，退出时恢复
    private fun saveOrRestorePlay(save: Boolean) {
        // Save takes the player's restore data, then stops playback so the list can take over.
        if (save) {
            restoreData = PlayerController.getInstance().currentPlayRestoreData
            PlayerController.getInstance().stop()
        } else if (restoreData != null) {
            // Restore empties the cached list, stops, plays the current model, and then applies
            // the saved restore data.
            CachedLoopPlayList.getInstance().clearList()
            PlayerController.getInstance().stop()
            PlayerController.getInstance().playCurrentModel()
            PlayerController.getInstance().restorePlay(restoreData)
        }
    }


    private fun restoreClickPosition() {
        // Called after every showMusicList. Focus goes to the list before the saved row is
        // selected.
        binding?.listV?.requestFocus()
        val preferenceStore = PreferenceStore.getInstance()
        val posStr =
            preferenceStore.getString("play_list_click_position", null)
        if (posStr != null) {
            val position = Integer.parseInt(posStr)
            // Values written by onDestroy include "-1", which the >= 0 check rejects, as it does
            // an index beyond the loaded data. With play false, only the highlight moves.
            if (adapter != null && adapter!!.data != null && position >= 0 && position < adapter!!.data!!.size) selectPosition(
                position,
                false
            )
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Non-VIP users get only the ConfigManager activity flags, and nothing plays.
        if (!UserManager.getInstance().isVip) {
            ConfigManager.getInstance().setActivityFlags(baseActivity, true, true)
            return
        } else {
            if (!playing) {
                playing = true
                val songListDispatcher = CachedLoopPlayList.getInstance()
                // Songs are added to the dispatcher and the snapshot is taken before switching, so
                // restoreData holds the state from before the list.
                songListDispatcher.addSongs(adapter?.getData())
                saveOrRestorePlay(true)
                PlayerController.getInstance().switchDispatcher(songListDispatcher, true, false)
                (baseActivity as? MainActivity)?.hidePlayerBackground()
                binding?.background?.visibility = View.GONE
                binding?.notice?.visibility = View.GONE
            }
            val musicInfo =
                if (adapter == null || adapter?.getData() == null) null else adapter?.getData()!![position]
            val dispatcher = CachedLoopPlayList.getInstance()
            val currentItem = dispatcher.getCurrentMusicInfo()

            Log.d(
                "musicListPlay",
                "position:$position, positionItem:${musicInfo?.nameNorm}, currentItem:${currentItem?.nameNorm}, dispatcher:${PlayerController.getInstance().playType}"
            )


            // If the clicked song is already the dispatcher's current one, playback is not
            // restarted. Otherwise the dispatcher jumps to the clicked index.
            if (musicInfo?.serialNo == currentItem?.serialNo) {
                PlayerController.getInstance().isPaused()
            } else {
                dispatcher.resetFrom(position)
                PlayerController.getInstance().playCurrentModel()
            }
            // set = true makes this a toggle. Clicking marked row 3 clears the mark to -1, while
            // clicking row 5 marks 5.
            setPlayingItem(view, position, true)
        }
    }

    fun hideList() {
        // Visibility is written only when it changes.
        if (binding?.listV!!.visibility != View.INVISIBLE) binding?.listV!!.visibility =
            View.INVISIBLE
    }

    fun showList() {
        if (binding?.listV!!.visibility != View.VISIBLE) binding?.listV!!.visibility =
            View.VISIBLE
    }

    fun hideLayer() {
        binding?.ufNotice?.hide()
    }

    fun showEmptyLayer() {
        // The empty layer picks the no-data or no-network notice from current connectivity.
        if (NetworkUtils.isNetworkConnected(context)) {
            binding?.ufNotice?.showLayerWithNotice(
                LayerType.NO_DATA,
                getString(R.string.empty_nomusic)
            )
        } else {
            binding?.ufNotice?.showLayerWithNotice(
                LayerType.NO_NET,
                getString(R.string.network_lose)
            )
        }
    }


    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d("musicListPlay", "onItemSelected: $position")
        // D-pad selection moves the highlight. A null row view is ignored.
        if (view != null) {
            setFocusedItem(view, position)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventSongChanged(event: EventSongChange) {
        // Runs only while a row is marked. If the marked row already matches the player's song,
        // nothing changes. Otherwise the highlight and the pause icon follow the player to the
        // song's row.
        if (playingPosition >= 0) {
            var item = adapter?.getItem(playingPosition) as MusicInfo?
            val playerController = PlayerController.getInstance()
            val currentMusicInfo = playerController.getCurrentMusicInfo()
            if (item?.serialNo == currentMusicInfo?.serialNo) {
                return
            }
            val edPosition = findPositionBySerial(currentMusicInfo?.serialNo)
            if (edPosition != null && edPosition != playingPosition) {
                selectPosition(edPosition, true)
            }
        }
    }

    /**
     * getChildAt counts visible rows only, so the index is offset by firstVisiblePosition.
     * Example: position 20 with first visible 18 gives child 2. The lookup is posted so it runs
     * after setSelection has been applied, and a missing child reaches the setters as null.
     */
    private fun selectPosition(position: Int, play: Boolean) {
        val listV = binding?.listV!!
        listV.setSelection(position)
        listV.post {
            val child = listV.getChildAt(position - listV.firstVisiblePosition)
            setFocusedItem(child, position)
            if (play) {
                setPlayingItem(child, position)
            }
        }
    }

    private fun setFocusedItem(view: View?, position: Int) {
        // The old row goes back to normal before the new one is marked.
        focusedView3?.setBackgroundResource(R.drawable.play_list_bg_normal)
        view?.setBackgroundResource(R.drawable.play_list_bg_sel)
        focusPosition = position
        focusedView3 = view
    }

    private fun setPlayingItem(view: View?, position: Int, set: Boolean = false) {
        // A repeat click on the marked row clears the mark and leaves the play image.
        if (set && position == playingPosition) {
            playIcon?.setImageResource(R.drawable.play_list_play)
            playingPosition = -1
            return
        }
        playingPosition = position
        playIcon?.setImageResource(R.drawable.play_list_play)
        // The row's "btn" image becomes the pause icon and is remembered for the next reset.
        var playability: ImageView? = view?.findViewById(R.id.btn)
        playability?.setImageResource(R.drawable.play_list_pause)
        playIcon = playability
    }


    private fun setItemCount(count: Long) {
        // Example: 42 gives "(42)", while 0 or a negative count gives an empty string.
        val title = if (count > 0L)
            String.format(Locale.getDefault(), "(%d)", count)
        else
            ""
        setCountTitle(title)
    }

    private fun setCountTitle(countDescription: CharSequence) {
        val range = binding!!.title!!.text.toString()
        // An empty title becomes just the sized count. A title already ending in ")" is left
        // alone, so later totals are not appended twice.
        if (TextUtils.isEmpty(range)) {
            binding!!.title!!.text = buildSizedText("", countDescription.toString())
        } else if (!range.endsWith(")")) {
            binding!!.title!!.text = buildSizedText(range, countDescription.toString())
        }
    }

    override fun setTotalCount(totalCount: Int) {
        setItemCount(totalCount.toLong())
    }

    override fun showMusicList(songList: List<MusicInfo>?) {
        val data = songList
        // A null or empty page is ignored. The first real page creates the adapter, and later
        // pages are appended to its list.
        if (data == null || data.isEmpty()) return
        if (adapter == null) {
            adapter = ListPlayAdapter(context, data)
            binding!!.listV.adapter = adapter
        } else {
            adapter?.getData()?.addAll(data)
            adapter?.notifyDataSetChanged()
        }
        // The notice and sing button appear once songs exist, and then the saved row is
        // reselected.
        binding?.notice?.visibility = View.VISIBLE
        binding!!.singBtn.visibility = View.VISIBLE
        restoreClickPosition()
    }

    override fun showPicture(ottPic: OttPicBean?) {
        if (ottPic == null) {
            return
        }
        // The background loads only for a non-empty URL. hideName hides the title.
        if (!TextUtils.isEmpty(ottPic.background))
            Glide.with(this).load(ottPic.background).into(binding!!.background)
        binding!!.title.visibility = if (ottPic.hideName) View.GONE else View.VISIBLE
    }

    fun getPageItemCount(columnCount: Int): Int {
        // Returns rows times the given column count, which is 18 with columnCount 3.
        return rowCount * columnCount
    }

    override fun getDefaultFocusView(): View? {
        return binding!!.listV
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }


    /**
     * Returning true consumes the back press. Only the confirm button leaves via goBack, and
     * cancel just closes the dialog.
     */
    override fun interceptBackPressed(): Boolean {
        UniversalDialog.Builder(childFragmentManager)
            .setTitleRes(R.string.notitce)
            .setMessage("确定退出歌单吗？")
            .setStyleRes(0)
            .addButton(
                UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.cancle)
            )
            .addButton(
                UniversalDialog.ButtonConfig()
                    .setTextRes(R.string.ensure)
                    .setListener(object : UniversalDialog.ButtonClickListener {
                        override fun onClick(dialog: UniversalDialog, v: View) {
                            baseActivity.goBack(null)
                        }
                    })
            )
            .build().showDialog()
        return true
    }
}
