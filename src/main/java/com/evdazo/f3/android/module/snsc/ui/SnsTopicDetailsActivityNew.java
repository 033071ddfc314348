/*
 * Shows one social-circle topic: a header with the author, avatar, text, images and counts, and a
 * list below it that switches among share, comment and like tabs and lets the user post comments
 * or replies. The topic comes serialized in the launching intent when view_type is 0. Otherwise it
 * is fetched from the server by message id, which is always the case for a parsed push payload;
 * initHeaderData then fills the header and opens the comment tab. One WrapperAdapter feeds the
 * ListView and delegates to whichever tab adapter its mode selects, while one PageData per tab
 * holds the paging cursor and the loading flags that the footer and scroll listener read. The
 * reply target fields are set by taps on comments and read by onSend, and finish hands the stick
 * state, delete flag and new comments back as the result.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.android.corea.ui.MsgInput.MsgInputFragment;
import com.evdazo.f3.android.corea.ui.MsgInput.OnMsgListener;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.adapter.GridIvAdapter;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicDetailsCommentAdapter;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicDetailsLikedAdapter;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicDetailsShareAdapter;
import com.evdazo.f3.android.module.snsc.entity.JsonEntity.SendCommentEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicCommentInfoEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsCommentEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsLikedEntity;
import com.evdazo.f3.android.util.DateTimeUtil;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.android.util.udview.NoScrollGridView;
import com.evdazo.f3.ec608716.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnsTopicDetailsActivityNew extends BaseFragmentActivity implements OnMsgListener, CallBack {

	/**
	 * Input fragment found in the layout; it stays null until initMsgFragment runs after the
	 * header data loads, which is why the touch and back handlers check it.
	 */
	private MsgInputFragment fm_msg;

	private ListView mListView;

	private ImageView iv_arrow;

	/**
	 * Parent comment id sent with the next post; "0" means a top-level comment on the topic, and
	 * resetParams restores it.
	 */
	private String mParentId = "0";

	/**
	 * Topic author's uid as a string, set in initMainContent and used by resetParams as the
	 * default reply target.
	 */
	private String topicUId = "";

	/**
	 * Reply target name, phone and user id passed to postComment; they keep these defaults until
	 * the header loads or a comment is tapped.
	 */
	private String mToUserName;
	private String mToMsisdn = "0";
	private String mToUserId = "0";
	private View mFooter;
	private TextView mFooterHint;
	private ProgressBar mFooterPb;
	private int mScreenWidth;
	private DisplayImageOptions headOptions = ImageLoaderOptions
			.headerImageOptions();
	/**
	 * Index of the tab on screen; it starts at -1 so the first changePage(COMMENT_INDEX) from
	 * initHeaderData is not skipped as a repeat.
	 */
	private int mCurrentPage = -1;
	/**
	 * The three tab indices double as slots in mPageData and WrapperAdapter.adapters and as the
	 * wrapper's view type.
	 */
	private static final int SHARE_INDEX = 0;
	private static final int COMMENT_INDEX = 1;
	private static final int LIKED_INDEX = 2;
	/**
	 * Page size, sent as a string field in the comment and like paging requests.
	 */
	private static final String PAGE_SIZE = "5";
	private WrapperAdapter mAdapters = new WrapperAdapter();
	private LoadingDialog mLoadingDialog;
	/**
	 * One PageData per tab, created by initPageData before initView wires up the footer and scroll
	 * listener that index it.
	 */
	private PageData[] mPageData;
	private RelativeLayout rl_input;
	private TextView tv_commentCount;
	/**
	 * Local count behind the comment label, incremented by doCallBack for each successful post.
	 */
	private int commentCount;
	private Intent mIntent;
	private SnsPushMessage mPushMessage;
	private boolean mIsFromPushMessage;
	private SnsTopicDetailsEntity entity;
	private TextView tv_stick;
	private static final int UN_LIKED = 0;
	/**
	 * Set only after a delete succeeds, then returned to the caller by finish.
	 */
	boolean hasDelete = false;
	private PreferencesManager mPreferencesManager;
	private DialogMore mMoreDialog;
	/**
	 * Handles the option picked in the more dialog; every option needs the loaded topic, so a null
	 * entity only shows a toast. Integer.valueOf throws NumberFormatException if cid, mid or uid
	 * is missing or not numeric.
	 */
	private DialogClickListener mDialogClickListener = new DialogClickListener() {

		@Override
		public void onClick(int id) {
			if (entity == null) {
				EasyToast.showShort(R.string.sns_topic_not_exist);
			} else {
				switch (id) {
				case R.id.tv_stick:
					// 置顶
					postStick(Integer.valueOf(getCid()), Integer.valueOf(getMid()), getUId());
					break;
				case R.id.tv_delete:
					// 删除
					postDelete(Integer.valueOf(getCid()), Integer.valueOf(getMid()), getUId());
					break;
				case R.id.tv_report:
					// 举报
					Intent intent = new Intent(SnsTopicDetailsActivityNew.this,
							SnsReportActivity.class);
					intent.putExtra("cid", Integer.valueOf(getCid()));// 圈子Id
					intent.putExtra("mid", entity.getMid());
					intent.putExtra("uid", Integer.valueOf(getUId()));
					startActivity(intent);
					break;
				case R.id.tv_copy:
					// 复制
					ClipboardManager cmb = (ClipboardManager) getApplicationContext()
							.getSystemService(CLIPBOARD_SERVICE);
					cmb.setText(entity.getMcontent());
					break;
				}

			}
		}
	};

	/**
	 * Comments posted during this visit, collected by doCallBack and returned by finish under
	 * "addComment".
	 */
	List<SnsTopicCommentInfoEntity> commentList = new ArrayList<SnsTopicCommentInfoEntity>();

	/**
	 * Order matters here: the preferences manager comes first because postComment reads it, and
	 * the content view is set before any findViewById. mPageData must exist before initView adds
	 * the footer, the intent is parsed before setData reads the getters, and the dialog is ready
	 * before the header shows the more button.
	 */
	@Override
	public void initUIResource() {
		mPreferencesManager = ((App) getApplication()).getPreferencesManager();
		setContentView(R.layout.module_snsc_topics_details_view_new);
		super.initUIResource();
		mLoadingDialog = new LoadingDialog();
		initPageData();
		initIntent();
		initView();
		initDialogMore();
		setData();

		// Any touch on the list hides the emoji panel and keyboard; returning false leaves
		// scrolling and clicks to the list.
		findViewById(R.id.list_view).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (fm_msg != null)
							SnsTopicDetailsActivityNew.this.fm_msg
									.hideFaceAndKeyBoard();
						return false;
					}
				});
	}

	private void initDialogMore() {
		mMoreDialog = new DialogMore(this);
		mMoreDialog.setCallBack(mDialogClickListener);
	}

	/**
	 * 置顶
	 * 
	 * @param cid
	 * @param mid
	 * @param uid
	 */
	public void postStick(int cid, int mid, String uid) {
		// Sends cid, mid and uid as a JSON object. On success the local istop flag is flipped
		// rather than reloaded: a stuck topic (1) becomes 0 and an unstuck one becomes 1, so the
		// same request both sets and clears the stick.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid + "");
		map.put("mid", mid + "");
		map.put("uid", uid);
		String json = new Gson().toJson(map);

		HttpManager.postAsync("http://sns.example/SNSC/api/MessageTop", json,
				new HttpManager.ResultCallback<Response>() {

					@Override
					public void onBefore(Request request) {
						mLoadingDialog.show(SnsTopicDetailsActivityNew.this);
					}

					@Override
					public void onError(Request request, Exception e) {
						EasyToast.showShort(R.string.loading_server_failure);
					}

					@Override
					public void onResponse(Response response) {
						// A failed or null response shows nothing; onAfter closes the loading
						// dialog in every case.
						if (response != null && response.isSuccess()) {
							if (entity.getIstop() == 1) {
								// 已经置顶了.将置顶变成没置顶
								entity.setIstop(0);
								EasyToast.showShort("取消置顶成功");
							} else {
								// 没置顶将置顶置顶成功.
								entity.setIstop(1);
								EasyToast.showShort("置顶成功");
							}
							notifyIsTopView();
						}
					}

					@Override
					public void onAfter() {
						mLoadingDialog.close();
					}
				});
	}

	/**
	 * The stick label is visible only while istop is 1.
	 */
	private void notifyIsTopView() {
		tv_stick.setVisibility(entity.getIstop() == 1 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 删除
	 * 
	 * @param cid
	 * @param mid
	 * @param uid
	 */
	public void postDelete(int cid, int mid, String uid) {
		// Uses the same body shape as postStick. On success it marks hasDelete and finishes, so
		// the caller sees hasDelete true; on failure it shows the server's notice.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid + "");
		map.put("mid", mid + "");
		map.put("uid", uid);
		String json = new Gson().toJson(map);

		HttpManager.postAsync("http://sns.example/SNSC/api/MessageDelete",
				json, new HttpManager.ResultCallback<Response>() {

					@Override
					public void onBefore(Request request) {
						mLoadingDialog.show(SnsTopicDetailsActivityNew.this);
					}

					@Override
					public void onError(Request request, Exception e) {
						EasyToast.showShort(R.string.loading_server_failure);
					}

					@Override
					public void onResponse(Response response) {
						if (response.isSuccess()) {
							hasDelete = true;
							finish();
						} else {
							EasyToast.showShort(response.getNotice());
						}
					}

					@Override
					public void onAfter() {
						mLoadingDialog.close();
					}
				});
	}

	/**
	 * Creates a fresh state for each of the three tabs, so every tab starts at cursor "0" with
	 * more pages assumed.
	 */
	private void initPageData() {
		mPageData = new PageData[3];
		for (int i = 0; i < 3; i++) {
			mPageData[i] = new PageData();
		}
	}

	@Override
	public void finish() {
		// When opened from a push message, the app home screen is shown before this activity
		// returns its result.
		boolean isFromPushMessage = getIntent().getBooleanExtra(
				"is_from_push_message", false);
		if (isFromPushMessage) {
			Engine.showAppHome(this);
		}
		Intent intent = new Intent();
		// The extra is 0 when the topic is stuck (istop 1) and 1 otherwise, which includes the
		// case where the entity never loaded; for example istop 1 gives isStickTop 0.
		intent.putExtra("isStickTop", entity != null && entity.getIstop() == 1 ? 0 : 1);
		intent.putExtra("hasDelete", hasDelete);
		// The ArrayList is passed as a Serializable extra, so the caller gets the comments posted
		// here.
		intent.putExtra("addComment",
				(Serializable) commentList);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	private void setData() {
		// Type 0 uses the topic passed in the intent; any other value, including the -1 default
		// and the 1 forced for push messages, fetches the topic by mid.
		if (getType() == 0) {
			initHeaderData(getTopicDetails());
		} else {
			// 从接口取数据
			getData(getMid(), "YOUR_ECID");
		}

	}

	/**
	 * The share tab never pages, so its footer is blank. For other tabs the states are checked in
	 * order: loading, then no more, then failed. Only the failed state makes the footer clickable
	 * so a tap retries. When the tab has more pages and is neither loading nor failed, the footer
	 * views are left as they were.
	 */
	private void resetFooter() {
		mFooter.setClickable(false);
		if (mCurrentPage == SHARE_INDEX) {
			mFooterHint.setVisibility(View.GONE);
			mFooterPb.setVisibility(View.GONE);
		} else {
			PageData pageData = mPageData[mCurrentPage];
			if (pageData.mIsLoadingData) {
				mFooterPb.setVisibility(View.VISIBLE);
				mFooterHint.setVisibility(View.VISIBLE);
				mFooterHint.setText(R.string.loadingui);
			} else if (!pageData.mHasMore) {
				mFooterPb.setVisibility(View.GONE);
				mFooterHint.setVisibility(View.VISIBLE);
				mFooterHint.setText(R.string.no_more);
			} else if (pageData.mIsLoadFail) {
				mFooterPb.setVisibility(View.GONE);
				mFooterHint.setVisibility(View.VISIBLE);
				mFooterHint.setText(R.string.load_fail);
				mFooter.setClickable(true);
			}
		}
	}

	private void initFooter() {
		// A footer tap retries the current tab; resetFooter makes it clickable only after a
		// failure.
		mFooter = getLayoutInflater().inflate(
				R.layout.framework_footer_listview_loading, null);
		mFooterHint = (TextView) mFooter.findViewById(R.id.loading_tv);
		mFooterPb = (ProgressBar) mFooter.findViewById(R.id.loading_pb);
		mFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageData pageData = mPageData[mCurrentPage];
				loadData(pageData);
			}
		});
		mListView.addFooterView(mFooter);
		mListView.setOnScrollListener(mOnScrollListener);
	}

	private void initIntent() {
		// Push data is parsed from JSON into SnsPushMessage. A parse failure leaves mPushMessage
		// null, and the getters then fall back to the plain intent extras.
		mIntent = getIntent();
		mIsFromPushMessage = mIntent.getBooleanExtra("is_from_push_message",
				false);
		if (mIsFromPushMessage) {
			try {
				String data = getIntent().getStringExtra("push_data");
				mPushMessage = new Gson().fromJson(data, SnsPushMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initMsgFragment() {
		// The hint and picture button are set only if the fragment exists in the layout; the
		// picture button is hidden because the picture onSend does nothing.
		initFragmentManager();
		fm_msg = (MsgInputFragment) mFragmentManager
				.findFragmentById(R.id.msg_fragment);
		if (fm_msg != null) {
			setDefaultHint();
			fm_msg.showSendPicBtn(false);
		}
	}

	private void changePage(int page) {
		// Reselecting the current tab does nothing. The arrow is centred under its tab: width/6,
		// width/2 and width - width/6; on a 1080-pixel screen that is 180, 540 and 900.
		if (mCurrentPage != page) {
			mCurrentPage = page;
			switch (page) {
			case SHARE_INDEX:
				iv_arrow.setX(mScreenWidth / 3 / 2);
				showShare();
				break;
			case COMMENT_INDEX:
				iv_arrow.setX(mScreenWidth / 2);
				rl_input.setVisibility(View.VISIBLE);
				showComment();
				break;
			case LIKED_INDEX:
				iv_arrow.setX(mScreenWidth - mScreenWidth / 3 / 2);
				showLiked();
				break;
			}
			// After the mode switch, the list is refreshed and the footer is redrawn for the new
			// tab's PageData.
			mAdapters.notifyDataSetChanged();
			resetFooter();
		}
	}

	private void showShare() {
		// Each tab adapter is created on first visit only; the share adapter gets null data and
		// starts no request.
		if (mAdapters.getShareAdapter() == null) {
			SnsTopicDetailsShareAdapter mShareAdapter = new SnsTopicDetailsShareAdapter(
					this, null);
			mAdapters.setAdapter(SHARE_INDEX, mShareAdapter);
		}
		mAdapters.setMode(SHARE_INDEX);
	}

	private void showComment() {
		// On first visit the comment adapter is built, the first page is requested with the tab's
		// cursor (initially "0"), and the adapter is registered. The response handler finds it
		// later through mAdapters.getCommentAdapter().
		if (mAdapters.getCommentAdapter() == null) {
			SnsTopicDetailsCommentAdapter mCommentAdapter = new SnsTopicDetailsCommentAdapter(
					this);
			mCommentAdapter.setOnClick(mOnClick);
			loadCommentData(String.valueOf(getCid()), getUId(),
					getMid(), "YOUR_ECID", mPageData[COMMENT_INDEX].mMinMsgId,
					PAGE_SIZE);
			mAdapters.setAdapter(COMMENT_INDEX, mCommentAdapter);
		}
		mAdapters.setMode(COMMENT_INDEX);
	}

	private void showLiked() {
		// Same lazy setup as comments: the first like page is requested from the tab's cursor when
		// the adapter is first built.
		if (mAdapters.getLikedAdapter() == null) {
			SnsTopicDetailsLikedAdapter mLikedAdapter = new SnsTopicDetailsLikedAdapter(
					this);
			loadLikedData(String.valueOf(getCid()), getUId(),
					getMid(), "YOUR_ECID", mPageData[LIKED_INDEX].mMinMsgId,
					PAGE_SIZE);
			mAdapters.setAdapter(LIKED_INDEX, mLikedAdapter);
		}
		mAdapters.setMode(LIKED_INDEX);
	}

	private SnsTopicDetailsEntity getTopicDetails() {
		// Returns null when the extra is absent.
		return (SnsTopicDetailsEntity) mIntent.getSerializableExtra("sns_details");
	}

	private void initView() {
		// The header is added as a non-selectable row, and its three tab buttons route to onClick.
		// The header and footer are added before setAdapter, which older platform versions
		// require.
		tbSetBarTitleText("话题详情");
		mScreenWidth = ScreenUtils.getScreenWidth(this);
		mListView = (ListView) findViewById(R.id.list_view);
		rl_input = (RelativeLayout) findViewById(R.id.rl_bottom);
		View listViewHeader = LayoutInflater.from(this).inflate(
				R.layout.module_snsc_topics_details_view_header, null);
		listViewHeader.findViewById(R.id.rl_share).setOnClickListener(this);
		listViewHeader.findViewById(R.id.rl_comment).setOnClickListener(this);
		listViewHeader.findViewById(R.id.rl_like).setOnClickListener(this);
		iv_arrow = (ImageView) listViewHeader.findViewById(R.id.iv_arrow);
		mListView.addHeaderView(listViewHeader, null, false);
		initFooter();
		mListView.setAdapter(mAdapters);
	}

	private void initHeaderData(SnsTopicDetailsEntity entity) {
		// Stores the topic and reply target through initMainContent before initMsgFragment sets
		// the input hint. It ends by opening the comment tab, which starts the first comment load.
		findViewById(R.id.item_more_iv).setVisibility(View.GONE);
		mToMsisdn = entity.getMsisdn();
		initMainContent(entity);
		initBottomBar(entity);
		ifShowCenterBar();
		// 初始化图片UI
		initGridImage(entity);
		initMsgFragment();
		View iv_move = findViewById(R.id.item_more_iv);
		iv_move.setVisibility(View.VISIBLE);
		iv_move.setOnClickListener(this);
		findViewById(R.id.d_logo_iv).setOnClickListener(this);
		changePage(COMMENT_INDEX);
	}

	private void initBottomBar(SnsTopicDetailsEntity entity) {
		TextView tv_shareCount = (TextView) findViewById(R.id.tv_share);
		tv_commentCount = (TextView) findViewById(R.id.tv_comment);
		CheckBox cb_like = (CheckBox) findViewById(R.id.like_cb);

		// Each count shows a bare label when zero and the label plus the number otherwise; for
		// example comscount 3 shows "评 3". The like box is checked whenever isthumbup is not 0.
		commentCount = entity.getComscount();
		tv_shareCount.setText(entity.getSharecount() == 0 ? "转"
				: ("转 " + entity.getSharecount()));
		tv_commentCount.setText(commentCount == 0 ? "评" : ("评 " + commentCount));
		cb_like.setText(entity.getThumbup() == 0 ? "赞" : ("赞 " + entity
				.getThumbup()));
		cb_like.setChecked(entity.isthumbup() == UN_LIKED ? false : true);
	}

	private void initMainContent(SnsTopicDetailsEntity entity) {
		// Stores the topic for the dialog, stick and user-centre handlers, and makes its author
		// the default reply target.
		this.entity = entity;
		initLogo(entity);
		topicUId = entity.getUid() + "";
		mToUserId = topicUId;
		mToUserName = entity.getUname();
		TextView tv_nickName = (TextView) findViewById(R.id.user_name_tv);
		TextView tv_date = (TextView) findViewById(R.id.date_tv);
		tv_stick = (TextView) findViewById(R.id.tv_stick);
		FaceTextView tv_content = (FaceTextView) findViewById(R.id.tv_content);
		tv_nickName.setText(entity.getUname());
		// addtime is treated as seconds and multiplied by 1000 to give the milliseconds
		// DateTimeUtil receives.
		tv_date.setText(DateTimeUtil.getFriendlyDate(Long.valueOf(entity
				.getAddtime()) * 1000));
		tv_stick.setVisibility(entity.getIstop() == 1 ? View.VISIBLE
				: View.GONE);
		tv_content.setText(entity.getMcontent());
		tv_content
				.setVisibility(TextUtils.isEmpty(entity.getMcontent()) ? View.GONE
						: View.VISIBLE);
	}

	private void initGridImage(final SnsTopicDetailsEntity entity) {
		// The grid appears only when there are images. One or four images use 2 columns, giving
		// 2x1 or 2x2, and any other count uses 3; for example 5 images give rows of 3 and 2. A tap
		// opens the image viewer at the tapped position.
		if (entity.getImgurl() != null && entity.getImgurl().size() != 0) {
			NoScrollGridView ns_gv = (NoScrollGridView) findViewById(R.id.gv_image);
			ns_gv.setVisibility(View.VISIBLE);
			ns_gv.setNumColumns(entity.getImgurl().size() == 1
					|| entity.getImgurl().size() == 4 ? 2 : 3);
			ns_gv.setAdapter(new GridIvAdapter(this, entity.getImgurl()));
			ns_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Engine.viewImage(SnsTopicDetailsActivityNew.this,
							(ArrayList) (entity
									.getImgurl()), position);
				}

			});
		}

	}

	private void initLogo(SnsTopicDetailsEntity entity) {
		ImageView iv_logo = (ImageView) findViewById(R.id.d_logo_iv);
		ImageLoader.getInstance().displayImage(entity.getHeadphoto(), iv_logo,
				headOptions);
	}

	private void getData(String mid, String eCid) {
		// Fetches the topic by mid. A successful response with data fills the header; any other
		// response shows a toast and closes the screen.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", mid);
		params.put("ecid", eCid);
		String jsonStr = new Gson().toJson(params);
		HttpManager.postAsync("http://sns.example/SNSC/api/MessagesInfoByMid",
				jsonStr, new HttpManager.ResultCallback<SnsTopicDetailsEntity>() {

					@Override
					public void onBefore(Request request) {
						mLoadingDialog
								.show(SnsTopicDetailsActivityNew.this);
					}

					@Override
					public void onError(Request request, Exception e) {
						EasyToast.showShort(R.string.loading_server_failure);
					}

					@Override
					public void onResponse(SnsTopicDetailsEntity response) {

						if (response.isSuccess() && response.getData() != null) {
							SnsTopicDetailsEntity entity = response.getData();
							initHeaderData(entity);
						} else {
							showToast("查看话题详情失败，该话题可能已被发布者删除");
							finish();
						}
					}

					@Override
					public void onAfter() {
						mLoadingDialog.close();
					}
				});

	}

	private void ifShowCenterBar() {
		// The center bar is always hidden on this screen.
		findViewById(R.id.rl_center_bar_root).setVisibility(View.GONE);
	}

	@Override
	public void onSend(String msg) {
		postComment(String.valueOf(getCid()), getUId(), getMid(),
				"YOUR_ECID", msg.trim(), mParentId, mToUserId, mToUserName,
				mToMsisdn, mTopBarTitle);
	}

	@Override
	public void onSend(String msg, String[] pictures) {

	}

	@Override
	public void onClick(View v) {
		// Routes the header taps. The more button passes the stored admin flag, stick state,
		// author uid, viewer uid and text so the dialog can choose which options to offer.
		switch (v.getId()) {
		case R.id.rl_share:
			changePage(SHARE_INDEX);
			break;
		case R.id.rl_comment:
			changePage(COMMENT_INDEX);
			break;
		case R.id.rl_like:
			changePage(LIKED_INDEX);
			break;
		case R.id.d_logo_iv:
			intoUserCentre(v);
			break;
		case R.id.item_more_iv:
			int isAdmin = new SNSPreferencesManager(this).getInt(SNSPreferencesManager.USER_ISADMIN, 0);
			mMoreDialog.showDialog(isAdmin, entity.getIstop(), entity.getUid(), Integer.valueOf(getUId()),entity.getMcontent());
			break;
		}
	}

	private void intoUserCentre(View v) {
		// Compares the author uid with the viewer uid parsed as an int, and does nothing before
		// the topic has loaded.
		SnsTopicDetailsEntity topicDetails = entity;
		if (topicDetails != null) {
			// 2: 自己的个人中心, 3: 他人的个人中心
			int viewType = topicDetails.getUid() == Integer
					.valueOf(getUId()) ? 2
					: 3;
			Intent snsUserCentreIntent = new Intent(this,
					SnsUserCentreActivity.class);
			snsUserCentreIntent.putExtra("view_type", viewType);
			snsUserCentreIntent.putExtra("uid", topicDetails.getUid());
			snsUserCentreIntent.putExtra("msisdn", topicDetails.getMsisdn());
			snsUserCentreIntent.putExtra("module_type", getModuleType());
			startActivity(snsUserCentreIntent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel and only leaves the screen when none is showing.
		if (fm_msg != null && fm_msg.isFaceShowing()) {
			fm_msg.hideFaceDetailView();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through onBackPressed; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}

	@Override
	public void doCallBack(Object result) {
		if (result != null && result instanceof SnsTopicCommentInfoEntity) {
			SnsTopicCommentInfoEntity commentInfo = (SnsTopicCommentInfoEntity) result;
			if (!commentInfo.getUid().equals(getUId())) {
				// 回复他人的评论
				mParentId = commentInfo.getMcid();
				mToUserId = commentInfo.getUid();
				mToUserName = commentInfo.getUname();
				fm_msg.setInputHint("回复" + mToUserName);
				fm_msg.requestFocus();

			} else if (commentInfo.getUid().equals(getUId())
					&& !"0".equals(commentInfo.getParentid())) {
				// 自己的回复: 继续回复原回复对象
				mParentId = commentInfo.getMcid();
				mToUserId = commentInfo.getTouserid();
				mToUserName = commentInfo.getTousername();
				fm_msg.setInputHint("回复" + mToUserName);
				fm_msg.requestFocus();
			} else {
				// 自己的一级评论: 恢复为评论话题
				mToUserName = "";
				resetParams();
				setDefaultHint();
			}

		} else if (result instanceof Boolean) {

		} else if (result instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, SnsTopicCommentInfoEntity> map = (Map<String, SnsTopicCommentInfoEntity>) result;
			// The count rises for every Map received, even when it has no "addComment" entry.
			commentCount++;
			tv_commentCount.setText(commentCount == 0 ? "评" : ("评 " + commentCount));
			if(map.get("addComment")!=null){
				SnsTopicCommentInfoEntity msgcomtsInfo = map.get("addComment");
				commentList.add(msgcomtsInfo);
			}
		}
	}

	private void setDefaultHint() {
		fm_msg.setInputHint("请输入评论内容");
	}

	private void resetParams() {
		// Returns to a top-level comment addressed to the topic author.
		mParentId = "0";
		mToUserId = topicUId;
	}

	private int getType() {
		// A push message with a parsed payload forces type 1 so setData fetches the topic;
		// otherwise the intent's view_type is used, with -1 when it is absent.
		return mIsFromPushMessage && mPushMessage != null ? 1 : mIntent
				.getIntExtra("view_type", -1);
	}

	private String getCid() {
		// These getters prefer the push payload and otherwise read the intent extras, returning
		// null when an extra is absent.
		return mIsFromPushMessage && mPushMessage != null ? mPushMessage.cid
				: mIntent.getStringExtra("cid");
	}

	private String getUId() {
		return mIsFromPushMessage && mPushMessage != null ? mPushMessage.uid
				: mIntent.getStringExtra("uid");
	}

	private int getModuleType() {
		return mIntent.getIntExtra("module_type", -1);
	}

	private String getMid() {
		return mIsFromPushMessage && mPushMessage != null ? mPushMessage.mid
				: mIntent.getStringExtra("mid");
	}

	/**
	 * Comment rows carry their entity as the tag under R.id.entity. A tap logs its fields and then
	 * reuses doCallBack to choose the reply target.
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_comment_root:
				if (v.getTag(R.id.entity) instanceof SnsTopicCommentInfoEntity) {
					SnsTopicCommentInfoEntity commentInfo = (SnsTopicCommentInfoEntity) v
							.getTag(R.id.entity);
					Log.d("commentInfo", "getComments==>"+commentInfo.getComments());
					Log.d("commentInfo", "getTousername==>"+commentInfo.getTousername());
					Log.d("commentInfo", "getTouserid==>"+commentInfo.getTouserid());
					Log.d("commentInfo", "getUid==>"+commentInfo.getUid());
					Log.d("commentInfo", "getParentid==>"+commentInfo.getParentid());
					Log.d("commentInfo", "getUname==>"+commentInfo.getUname());
					Log.d("commentInfo", "getMsisdn==>"+commentInfo.getMsisdn());
					
					doCallBack(commentInfo);
				}
				break;
			}
		}
	};
	/**
	 * When scrolling stops with the last row (the footer) visible, the next page loads only if the
	 * tab is idle and has more. For example, a header, 5 comments and the footer give a count of
	 * 7, so the load fires when position 6 is visible.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				int viewCount = view.getCount();
				PageData pageData = mPageData[mCurrentPage];
				if (view.getLastVisiblePosition() == viewCount - 1
						&& !pageData.mIsLoadingData && pageData.mHasMore) {
					loadData(pageData);
				}
				break;
			}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	private void loadData(PageData pageData) {
		// The share tab has no paging, so it does nothing; the other tabs load from their stored
		// cursor.
		if (pageData != null) {
			switch (mCurrentPage) {
			case SHARE_INDEX:
				break;
			case COMMENT_INDEX:
				loadCommentData(getCid(), getUId(), getMid(), "YOUR_ECID",
						pageData.mMinMsgId, PAGE_SIZE);
				break;
			case LIKED_INDEX:
				loadLikedData(getCid(), getUId(), getMid(), "YOUR_ECID",
						pageData.mMinMsgId, PAGE_SIZE);
				break;
			}
		}
	}

	/**
	 * Delegates all list calls to the tab adapter chosen by mode. getItemId and getItemViewType
	 * both return the mode. getView passes null as convertView, so delegates never receive a
	 * recycled row.
	 */
	private static class WrapperAdapter extends BaseAdapter {

		BaseAdapter[] adapters = new BaseAdapter[3];
		private int mode = 0;

		private void setAdapter(int index, BaseAdapter adapter) {
			// Setting an adapter refreshes the list at once, even when the mode still names
			// another tab.
			adapters[index] = adapter;
			notifyDataSetChanged();
		}

		private SnsTopicDetailsShareAdapter getShareAdapter() {
			return (SnsTopicDetailsShareAdapter) getAdapter(SHARE_INDEX);
		}

		private SnsTopicDetailsCommentAdapter getCommentAdapter() {
			return (SnsTopicDetailsCommentAdapter) getAdapter(COMMENT_INDEX);
		}

		private SnsTopicDetailsLikedAdapter getLikedAdapter() {
			return (SnsTopicDetailsLikedAdapter) getAdapter(LIKED_INDEX);
		}

		public BaseAdapter getAdapter(int index) {
			return adapters[index];
		}

		@Override
		public int getCount() {
			// Returns 0 when the current tab has no adapter yet, so the list shows only the header
			// and footer.
			return adapters[mode] != null ? adapters[mode].getCount() : 0;
		}

		@Override
		public Object getItem(int position) {
			return adapters[mode].getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mode;
		}

		@Override
		public int getItemViewType(int position) {
			return mode;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return adapters[mode].getView(position, null, parent);
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public int getMode() {
			return mode;
		}
	}

	/**
	 * mMinMsgId is the cursor sent as curmsgid. It is "0" for the first page and is replaced by
	 * the server's minmcid after each successful page.
	 */
	private static class PageData {
		String mMinMsgId = "0";
		boolean mHasMore = true;
		boolean mIsLoadingData = false;
		boolean mIsLoadFail = false;
	}

	/**
	 * Filled by Gson from the push JSON, so the field names must match its keys; mcid is never
	 * read here.
	 */
	private static class SnsPushMessage {
		String cid;
		String mid;
		String uid;
		String mcid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取点赞数据
	 * 
	 * @param cid
	 * @param uid
	 * @param mid
	 */
	private void loadLikedData(String cid, String uid, String mid, String ecid,
			String curMsgId, String pageSize) {
		// onBefore marks the tab as loading and clears any earlier failure. On an error, onError
		// sets the failure flag and onAfter then clears loading, so the footer ends in the
		// clickable failed state. A successful response moves the cursor only when minmcid is
		// present and takes hasMore from the server. It appends rows only when the list is
		// non-empty.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("ecid", ecid);
		map.put("pagesize", pageSize);
		map.put("cid", cid);
		map.put("mid", mid);
		map.put("curmsgid", curMsgId);
		map.put("uid", uid);
		String json = new Gson().toJson(map);
		HttpManager.postAsync("http://sns.example/SNSC/api/GetMessageThumbup",json,
				new HttpManager.ResultCallback<SnsTopicDetailsLikedEntity>() {

					@Override
					public void onBefore(Request request) {
						mPageData[LIKED_INDEX].mIsLoadingData = true;
						mPageData[LIKED_INDEX].mIsLoadFail = false;
						resetFooter();
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
						mPageData[LIKED_INDEX].mIsLoadFail = true;
						resetFooter();
						EasyToast.showShort(R.string.msg_error_server);
					}

					@Override
					public void onResponse(SnsTopicDetailsLikedEntity entity) {
						if (entity.isSuccess()) {
							// 返回msgthumbup和hasmore数据.
							SnsTopicDetailsLikedEntity data = entity.getData();
							if (data.getMinmcid() != null) { // 锁定最小Id,用作参数
								mPageData[LIKED_INDEX].mMinMsgId = data
										.getMinmcid();
							}
							mPageData[LIKED_INDEX].mHasMore = data.getHasmore();
							if (data.getMsgthumbup() != null) {
								if (data.getMsgthumbup().size() > 0) {
									mAdapters.getLikedAdapter().addList(
											data.getMsgthumbup());
									mAdapters.notifyDataSetChanged();
								}

							}
						}
					}

					@Override
					public void onAfter() {
						mPageData[LIKED_INDEX].mIsLoadingData = false;
						resetFooter();
					}
				});

	}

	/**
	 * 获取评论数据
	 * 
	 * @param cid
	 * @param uid
	 * @param mid
	 */
	private void loadCommentData(String cid, String uid, String mid,
			String ecid, String curMsgId, String pageSize) {
		// Works like loadLikedData but against the comment tab's PageData and the comment adapter;
		// a failed response shows nothing and only onAfter resets the footer.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("ecid", ecid);
		map.put("pagesize", pageSize);
		map.put("cid", cid);
		map.put("mid", mid);
		map.put("curmsgid", curMsgId);
		map.put("uid", uid);
		String json = new Gson().toJson(map);
		Log.d("jsonfcc", "json==<" + json);
		HttpManager.postAsync("http://sns.example/SNSC/api/GetMessageComments",json,
				new HttpManager.ResultCallback<SnsTopicDetailsCommentEntity>() {

					@Override
					public void onBefore(Request request) {
						mPageData[COMMENT_INDEX].mIsLoadingData = true;
						mPageData[COMMENT_INDEX].mIsLoadFail = false;
						resetFooter();
					}

					@Override
					public void onError(Request request, Exception e) {
						mPageData[COMMENT_INDEX].mIsLoadFail = true;
						resetFooter();
						Log.d("onError", "getMessage==>" + e.getMessage());
						Log.d("onError", "getCause==>" + e.getCause());
						e.printStackTrace();
						EasyToast.showShort(R.string.msg_error_server);
					}

					@Override
					public void onResponse(SnsTopicDetailsCommentEntity entity) {
						if (entity.isSuccess()) {
							SnsTopicDetailsCommentEntity data = entity.getData();
							if (data.getMinmcid() != null) {
								mPageData[COMMENT_INDEX].mMinMsgId = data
										.getMinmcid();
							}
							mPageData[COMMENT_INDEX].mHasMore = data.hasMore();
							if (data.getMsgcomtsInfo() != null) {
								if (data.getMsgcomtsInfo().size() > 0) {
									mAdapters.getCommentAdapter().addList(
											data.getMsgcomtsInfo());
									mAdapters.notifyDataSetChanged();
								}

							}
						}
					}

					@Override
					public void onAfter() {
						mPageData[COMMENT_INDEX].mIsLoadingData = false;
						resetFooter();
					}
				});

	}

	/**
	 * 
	 * @param cid
	 * @param uid
	 * @param mid
	 * @param ecid
	 * @param content
	 * @param parentid
	 * @param toUserName
	 * @param topBarTitle
	 */
	public void postComment(final String cid, final String uid,
			final String mid, final String ecid, final String content,
			final String parentid, final String toUserId,
			final String toUserName, final String toMsisdn,
			final String topBarTitle) {
		// The body adds the stored phone, a fixed module id and the intent's module type to the
		// comment fields. On success a local comment is built from the returned id and current
		// user data and placed in the comment adapter. The new comment is then passed to
		// doCallBack as a Map, which updates the count and the result list.
		SendCommentEntity entity = new SendCommentEntity(cid, uid, mid, ecid,
				content, parentid, toUserId);

		entity.setMsisdn(mPreferencesManager.getUserNewPhone());
		entity.setModuleId(55);
		entity.setModuleType(getModuleType());
		String json = new Gson().toJson(entity);
		Log.d("postComment", "==>"+json);
		HttpManager.postAsync("http://sns.example/SNSC/api/MessageComments", json, new HttpManager.ResultCallback<Response>() {

			@Override
			public void onBefore(Request request) {
				mLoadingDialog.show(SnsTopicDetailsActivityNew.this);
			}

			@Override
			public void onError(Request request, Exception e) {
				EasyToast.showShort(R.string.msg_error_server);
			}

			@Override
			public void onResponse(Response response) {
				if (response.isSuccess()) {
					String mcid = String.valueOf(response.getData());
					String uname = mPreferencesManager
							.getUserCentreName(mPreferencesManager
									.getUserNewId());
					String phone = mPreferencesManager.getUserNewPhone();
					// When the stored user name equals the phone number, a placeholder prefix plus
					// the uid is shown instead.
					if (uname != null && uname.equals(phone)) {
						uname = "佚名_" + uid;
					}

					SnsTopicCommentInfoEntity msgcomtsInfo = new SnsTopicCommentInfoEntity();
					msgcomtsInfo.setMcid(mcid);
					msgcomtsInfo.setMid(mid);
					msgcomtsInfo.setUid(uid);
					msgcomtsInfo.setUname(uname);
					msgcomtsInfo.setComments(content);
					msgcomtsInfo.setParentid(parentid);
					// The local comment gets the current time in milliseconds.
					msgcomtsInfo.setAddtime(System.currentTimeMillis());
					msgcomtsInfo.setHeadphoto(mPreferencesManager
							.getUserHeadPhotourl(mPreferencesManager
									.getUserNewId()));
					msgcomtsInfo.setTouserid(toUserId);
					msgcomtsInfo.setTomsisdn("tomisidn");
					msgcomtsInfo.setTousername(toUserName);
					msgcomtsInfo.setTouserphoto("toUserPhoto");

					mAdapters.getCommentAdapter().setCommentData(msgcomtsInfo);

					// The adapter keeps the new comment either way; the refresh and scroll to
					// position 1, the first row after the header, happen only while the comment
					// tab is showing.
					if (mAdapters.getMode() == COMMENT_INDEX) {
						mAdapters.notifyDataSetChanged();
						mListView.smoothScrollToPosition(1);
					}

					Map<String, SnsTopicCommentInfoEntity> map = new HashMap<String, SnsTopicCommentInfoEntity>();
					map.put("addComment", msgcomtsInfo);
					doCallBack(map);
				} else {
					EasyToast.showShort("评论失败");
				}
			}

			@Override
			public void onAfter() {
				mLoadingDialog.close();
			}
		});
	}

}
