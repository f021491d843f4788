/*
 * Fetches purchasable VIP or content packages from the server on a background task, lists them in
 * a dialog and leads from a chosen item to a payment panel that hands the purchase to UserModule.
 * showPurchaseListDialog and showVipList set the context, the caller's handler and related fields,
 * then start GetProductListTask. Its onPostExecute runs on the UI thread and either reports
 * failure or builds the list dialog through showVipViews. A row's button then calls BuyVipIndeed
 * on the same user_dialog, which swaps the list panel for the payment panel. The list, both panels
 * and cz_point are shared between these steps, so the context and handler must be set before any
 * task is created.
 */
package com.vellatro.android.selneria.stb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.VipData;
import com.vellatro.android.selneria.stb.entity.VipDataList;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包月/作品包订购对话框
 */
public class PurchaseListDialog {
	private Context mContext;
	private ImageView iv_close;
	private RelativeLayout user_vip;
	private ScrollOverListView vip_listView;
	private RelativeLayout user_buyvip; // 订购对话框界面
	private PullDownView pullDownView;
	private OpenVipAdapter oprenvipadapter ;
	private Double cz_point=0.0;
	
	
	private List<VipData> list;
	
	/**
	 * token
	 */
	private String token;
	private Dialog user_dialog;
	private SelneRiaApplication mApp;
	private Handler mHandler;
	private String mContentGuid;
	
	private  static PurchaseListDialog instance;
	/**
	 * The list is created once per instance and refilled on every load; OpenVipAdapter reads it
	 * directly instead of keeping its own copy.
	 */
	public PurchaseListDialog() {
		list = new ArrayList<VipData>();
	}
	// instance is never stored, so each call returns a new dialog
	public static PurchaseListDialog getInstance() {
		return instance == null ? new PurchaseListDialog() : instance;
	}

	/**
	 * Content-package entry point: it stores contentGuid so that an empty result later shows the
	 * content-specific toast instead of the generic one.
	 */
	public void showPurchaseListDialog(Context context, Handler handle,String contentGuid) {
		this.mContext = context;
		this.mHandler = handle;
		this.mContentGuid = contentGuid;
		mApp = (SelneRiaApplication) context.getApplicationContext();
		ContentProductList(contentGuid,1,10);
	}
	/**
	 * VIP entry point: the given dialog is reused by showVipViews, and no content GUID is set, so
	 * an empty result shows the generic empty-list toast.
	 */
	public void showVipList(Context context, Handler handle,String token,Dialog dialog) {
		mContext = context;
		mHandler = handle;
		this.token = token;
		user_dialog = dialog;
		mApp = (SelneRiaApplication) context.getApplicationContext();
		getVipList();
	}
	private void getVipList() {
		if (NetworkUtil.isOnline(mContext)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The request body holds only the token, and false selects VipDataList.parseVipList
			// for the response.
			GetProductListTask getProductListTask = new GetProductListTask("http://api.videostore.example/vip/list.action", jsonParams.toString(),false);
			getProductListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {	
			ToastUtils.showNetConnectToast(mContext,false,false);
			if (mApp != null) {
				// This offline path also notifies the application handler with 778, which the
				// content-package path below does not do.
				mApp.getHandler().sendEmptyMessage(778);
			}
		}
	}
	/**
	 * <p>
	 * Method Summary ： 作品包列表
	 * </p>
	 */
	private void ContentProductList(String contentGuid,final int page,final int rows) {
		if (NetworkUtil.isOnline(mContext)) {
			JSONObject jsonParams = new JSONObject();
			// This local mApp hides the field, and the token comes from the application singleton
			// rather than from the token field.
			SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			try {
				jsonParams.put("token", mApp.getUserToken());
				jsonParams.put("contentGuid", contentGuid);
				jsonParams.put("page", "1");
				jsonParams.put("rows", "10");
				Log.d("devlog", "ContentProductList contentGuid="+contentGuid);
			} catch (JSONException e) {
				// A JSON failure shows a toast and sends 153, but execution still continues to the
				// request below with whatever was put so far.
				ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
				mHandler.sendEmptyMessage(153);
				e.printStackTrace();
			}
			// True makes the task parse the reply with VipDataList.parseContentVipList.
			GetProductListTask getProductListTask = new GetProductListTask("http://api.videostore.example/content/productList.action",
					jsonParams.toString(),true);
			getProductListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			ToastUtils.showNetConnectToast(mContext,false,false);
		}
	}
	/**
	 * 显示普通包月界面
	 */
	private void showVipViews(final VipDataList result) {
		// In the content path mApp is already set; here it is filled only if still null, so the
		// screen sizes below can be read.
		if(mApp==null){
			mApp = (SelneRiaApplication) mContext.getApplicationContext();
		}
		// Creates an AppDialog-styled dialog only when showVipList did not supply one;
		// setContentView then replaces any earlier content.
		if(user_dialog==null){
			user_dialog = new Dialog(mContext, R.style.AppDialog);
		}
		user_dialog.setContentView(R.layout.user_dialog);
		iv_close = (ImageView) user_dialog.findViewById(R.id.user_vip_close);
		user_vip = (RelativeLayout) user_dialog.findViewById(R.id.user_vip);
		user_vip.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp_1 = (RelativeLayout.LayoutParams) user_vip.getLayoutParams();
		// Sizes the panel from the screen, e.g. on a 1920x1080 screen: height 1036, width 1344 and
		// top margin 21 pixels, all truncated to int.
		lp_1.height = (int) (mApp.getScreenHeight() * 0.96);
		lp_1.width = (int) (mApp.getScreenWidth()*0.70);
		lp_1.topMargin = (int) (mApp.getScreenHeight() * 0.02);
		user_vip.setLayoutParams(lp_1);
		TextView user_dialog_title = (TextView) user_dialog.findViewById(R.id.user_vip_title);
		user_dialog_title.setText(mContext.getString(R.string.user_addvip));
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user_dialog.dismiss();
				if(mApp!=null){
					mApp.getHandler().sendEmptyMessage(778);
				}
			}
		});
		// When the close icon gains focus, the highlighted row is cleared so that only one item
		// looks selected.
		iv_close.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					if (vip_listView.getSelectedView() != null) vip_listView.getSelectedView().setSelected(false);
					iv_close.requestFocus();
					iv_close.setSelected(true);

				} else {
					iv_close.setSelected(false);

				}
			}
		});
		RelativeLayout gridView_vip_rl = (RelativeLayout)user_dialog.findViewById(R.id.gridView_vip_rl);
		pullDownView = (PullDownView) user_dialog.findViewById(R.id.PullDownView_Taocan);
		RelativeLayout noviplog_rl = (RelativeLayout)user_dialog.findViewById(R.id.noviplog_rl);
		RelativeLayout.LayoutParams lp_2 = (RelativeLayout.LayoutParams) gridView_vip_rl.getLayoutParams();

		// Width is 52% of the screen, e.g. 1920 * 0.65 * 0.8 = 998.4, cast to 998.
		lp_2.width = (int) (mApp.getScreenWidth()*0.65*0.8);
		gridView_vip_rl.setLayoutParams(lp_2);
		vip_listView = pullDownView.getListView();
		vip_listView.setDivider(new ColorDrawable(0xFF3838));  
		vip_listView.setDividerHeight(1);  
		// A refresh sends no new request; it refills the list from the same captured result and
		// reports no more data when that result is empty.
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				list.clear();
				list.addAll(result.getViplist());
				oprenvipadapter.notifyDataSetChanged();
				pullDownView.notifyDidRefresh((result.getViplist()==null)||(result.getViplist().isEmpty())?true:false);
			}

			@Override
			public void onLoadMore() {
			}
		});

		pullDownView.enableAutoFetchMore(true, 0);

		oprenvipadapter = new OpenVipAdapter(mContext);
		vip_listView.setAdapter(oprenvipadapter);  
		// The list itself is not focusable; focus moves to a row through onItemSelected and from
		// the row to its button through the adapter's focus listener.
		vip_listView.setFocusable(false);
		vip_listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {// 如果要改标图片，需要用OnItemSelectedListener

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View convertView, int position, long id) {
				convertView.requestFocus();  
				parent.setDescendantFocusability(AdapterView.FOCUS_BEFORE_DESCENDANTS);  
				((ViewGroup)convertView).setDescendantFocusability(AdapterView.FOCUS_BEFORE_DESCENDANTS);  

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setDescendantFocusability(AdapterView.FOCUS_BEFORE_DESCENDANTS);  
			}
		});

		// The first call reports whether the previous contents were empty; the list is then
		// replaced, and the second call reports data, since onPostExecute only calls this method
		// with a non-empty list.
		pullDownView.notifyDidDataLoad(list.isEmpty());// 是否有置类型列表数据
		list.clear();
		list.addAll(result.getViplist());
		pullDownView.notifyDidDataLoad(false);// 是否有置类型列表数据
		oprenvipadapter.notifyDataSetChanged();
		LogUtil.logD("devlog", "list.size=="+list.size()+"vip_listView="+vip_listView.getCount()+"--"+pullDownView.getChildCount());
		user_dialog.show();
		// Dismissing by any route sends 778 to the application handler, the same message the close
		// icon sends.
		user_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				user_dialog.dismiss();
				if(mApp!=null){
					mApp.getHandler().sendEmptyMessage(778);
				}
			}
		});
	}

	/**
	 * Posts the JSON body to the given URL off the UI thread and parses the reply with the parser
	 * chosen by isProductVip. The constructor reads mContext to build its progress toast, so the
	 * context must be set before the task is created.
	 */
	protected class GetProductListTask extends AsyncTask<String, String, VipDataList> {
		String adress_Http;
		String strJson;
		boolean isProductVip = true;
		ToastUtils toast;
		public GetProductListTask(String adress_Url, String json,boolean isProductVip) {
			adress_Http = adress_Url;
			strJson = json;
			this.isProductVip = isProductVip;
			toast = new ToastUtils(mContext, mContext.getString(R.string.doPayList));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (toast != null) {
				toast.showToastAlong();
			}
		}

		@Override
		protected VipDataList doInBackground(String... aurl) {
			// Runs on a worker thread; a null or empty response, or a parse exception, leaves
			// listdata null, and onPostExecute treats that as a failed request.
			String response = HttpUtil.SendRequest(adress_Http, strJson);
			VipDataList listdata = null;
			if (response != null && !response.isEmpty()) {
				try {
					if(isProductVip){
						listdata = VipDataList.parseContentVipList(new JSONObject(response));	
					}else{
						listdata = VipDataList.parseVipList(new JSONObject(response));	
						}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return listdata;
		}

		@Override
		protected void onPostExecute(final VipDataList result) {
			toast.cancel();
			// A missing result or missing error code counts as failure: a toast appears, 778 goes
			// to the application handler and 153 to the caller's handler.
			if (result == null || result.getErrorCode() == null) {
				ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false,false);
				if (mApp != null) {
					mApp.getHandler().sendEmptyMessage(778);
				}
				mHandler.sendEmptyMessage(153);
			} else {
				// Only error code "0" is accepted; any other code sends 153 and shows the raw code
				// and message in a toast.
				if (result.getErrorCode().equals("0")) {
					if (result.getViplist() == null || result.getViplist().size() <= 0) {
						mHandler.sendEmptyMessage(153);
						// mContentGuid is null only on the showVipList path, which picks the
						// generic empty-list text.
						if(mContentGuid==null){
							ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.vip_list_isempty), false,false);
						}else{
							ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.detail_not_order), false,false);
						}
						
					} else {
						// 143 is sent to the caller before the dialog is built and shown.
						mHandler.sendEmptyMessage(143);
						showVipViews(result);
						
					}
				} else {
					mHandler.sendEmptyMessage(153);
					ImageUtil.showToast(mContext, "errorCode="+result.getErrorCode()+" errorMessage="+result.getErrorMessage(), false,false);
				}
			}
		}
	}

	/**
	 * -----------------------支付------------------------
	 */
	protected void BuyVipIndeed(final Context ctx,final String vipGuid,final double points,String vipTitle, final Dialog indialog) {
		if(mApp==null){
			mApp = (SelneRiaApplication) ctx.getApplicationContext();
		}
		if(user_vip!=null){
			user_vip.setVisibility(View.GONE);
		}
		ImageView iv_close = (ImageView) indialog.findViewById(R.id.user_buyvip_close);
		user_buyvip = (RelativeLayout) indialog.findViewById(R.id.user_buyvip);
		
		user_buyvip.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp_1 = (RelativeLayout.LayoutParams) user_buyvip.getLayoutParams();
		lp_1.height = (int) (mApp.getScreenHeight() * 0.96);
		lp_1.width = (int) (mApp.getScreenWidth()*0.70);
		lp_1.topMargin = (int) (mApp.getScreenHeight() * 0.02);
		user_buyvip.setLayoutParams(lp_1);
		// Initial focus goes to the close icon, so a remote control starts there.
		iv_close.requestFocus();
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user_buyvip!=null){
					user_buyvip.setVisibility(View.GONE);
				}
				if(user_vip!=null){
					user_vip.setVisibility(View.VISIBLE);
				}

			}
		});
		TextView pay_title = (TextView) indialog.findViewById(R.id.vip_title_in);
		TextView user_tel = (TextView) indialog.findViewById(R.id.user_tel);
		pay_title.setText(vipTitle);
		user_tel.setText(ctx.getString(R.string.user_zhanghao) + mApp.getUserPhone());
		TextView pay_maobi = (TextView) indialog.findViewById(R.id.pay_maobi);
		TextView user_money=(TextView) indialog.findViewById(R.id.user_money);
		Button btn_buy = (Button) indialog.findViewById(R.id.btn_buy);
		final TextView cz_points  = (TextView) indialog.findViewById(R.id.cz_points);
		// new BigDecimal(double) takes the exact binary value, and rounding half-up to two places
		// shows e.g. 12.5 as 12.50.
		BigDecimal bd = new BigDecimal(points);
		bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);
		pay_maobi.setText(bd + ctx.getString(R.string.maobi));
		BigDecimal ubd  = new BigDecimal(mApp.getUser_2().getBalance());
		ubd=ubd.setScale(2,BigDecimal.ROUND_HALF_UP);
		user_money.setText(ctx.getString(R.string.user_ye) +ubd+ctx.getString(R.string.maobi));
		cz_points.setVisibility(View.GONE);
		cz_point = 0.0;
		// The comparison uses the truncated integer parts. Balance 9.8 and price 10.5 give 9 < 10,
		// so cz_point = 0.7, shown as 0.70. Balance 10.2 and price 10.9 give 10 < 10, false, so
		// cz_point stays 0 and the recharge line stays hidden.
		if((int)mApp.getUser_2().getBalance()<(int)points){
			cz_point = points - mApp.getUser_2().getBalance();
			BigDecimal cz_bd  = new BigDecimal(cz_point.doubleValue());
			cz_bd=cz_bd.setScale(2,BigDecimal.ROUND_HALF_UP);
			cz_points.setVisibility(View.VISIBLE);
			cz_points.setText(ctx.getString(R.string.add_pay) +cz_bd+ctx.getString(R.string.maobi));
		}
		// cz_point is read when the button is clicked, so it holds the value set by the latest
		// call of this method on this instance.
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.logD("devlog", "btn_buy cz_point"+String.valueOf(cz_point));
				SelneRiaApplication mApp = (SelneRiaApplication)ctx.getApplicationContext();
				// The amount is stored on the application object before BuyVip is called, and the
				// same value is passed along with the token from the application singleton.
				mApp.setCz_point(cz_point);
				UserModule.getInstance().BuyVip(ctx,mHandler,SelneRiaApplication.getInstance().getUserToken(),
						vipGuid, points, null,indialog,cz_point);
			}
		});
	}
	
	/**
	 * Binds the outer list to rows; after the list changes, notifyDataSetChanged must be called
	 * for the rows to update.
	 */
	public class OpenVipAdapter extends BaseAdapter
   	{
           private final Context context;  
           private LayoutInflater inflater;
           public OpenVipAdapter(Context context) {
				this.context = context;
				inflater = LayoutInflater.from(context);
			}
              public int getCount()
              {
                  return list.size();
              }
              public Object getItem(int position)
              {
                  return list.get(position);
              }
   
              public long getItemId(int position)
              {
                  return position;
              }
              public View getView(final int position, View convertView, ViewGroup parent)
              {
            	  
                  ViewHolder holder;
                  // A recycled row reuses the ViewHolder stored in its tag; a new row is inflated
                  // without a parent and gets a new holder.
                  if (convertView == null)
                  {
                	  holder = new ViewHolder();
                	  convertView = inflater.inflate(com.vellatro.android.selneria.stb.R.layout.ft_openvip_item, null);
                	  holder.vip_title = (TextView)convertView.findViewById(com.vellatro.android.selneria.stb.R.id.vip_title);
                	  holder.vip_points = (TextView)convertView.findViewById(com.vellatro.android.selneria.stb.R.id.vip_points);
                	  holder.vip_description = (TextView)convertView.findViewById(com.vellatro.android.selneria.stb.R.id.vip_description);
                	  holder.open_btn = (Button)convertView.findViewById(com.vellatro.android.selneria.stb.R.id.open_btn);
                	  holder.parentrelative = (RelativeLayout) convertView.findViewById(com.vellatro.android.selneria.stb.R.id.parentrelative);
                      convertView.setTag(holder);
                  } 
                  else
                  {
                	  holder = (ViewHolder)convertView.getTag();
                  }
                  convertView.setFocusable(true);
                  final View fouce_btn = holder.open_btn;
                  // The listener is set again on every bind because recycled rows are reused; row
                  // focus is passed on to the row's open button.
                  convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    					
    					@Override
    					public void onFocusChange(View v, boolean hasFocus) {
    						if(hasFocus){
    							fouce_btn.requestFocus();
    							}else{
    								fouce_btn.setSelected(false);	
    							}
    					}
    				});
                  final VipData data =  list.get(position);
                  holder.vip_title.setText(list.get(position).getVipTitle());
                  // Points are joined directly with the ft_maobi_zero string resource, without the
                  // two-decimal rounding used in BuyVipIndeed.
                  holder.vip_points.setText(list.get(position).getPoints() + mContext.getString(R.string.ft_maobi_zero));
                  holder.vip_description.setText(list.get(position).getVipDescription());
                  final VipData listItem = list.get(position);
                  OpenVipListener(holder.open_btn,listItem,position);
                  return convertView;
              }
              
              
      		 public class ViewHolder
               {
            	RelativeLayout parentrelative;
   				TextView vip_title;
   				TextView vip_points;
   				TextView vip_description;
   				Button open_btn;
   			}
      	/**
      	 * Replaces the button's click listener on each bind, so a recycled button always buys the
      	 * item it is currently bound to; it always opens the payment panel in user_dialog.
      	 */
      	public void OpenVipListener(View view,final VipData listItem,final int position){

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.logD("devlog", "holder.open_btn onClick");
					String vipGuid = listItem.getVipGuid();
					double points = listItem.getPoints();
					String vipTitle = listItem.getVipTitle();
					LogUtil.logD("devlog", "vip points=="+points);
					BuyVipIndeed(mContext,vipGuid, points,vipTitle,user_dialog);
				}
			});
      	}
   	}
}
