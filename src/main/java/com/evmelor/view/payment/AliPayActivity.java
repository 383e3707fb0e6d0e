/*
 * Shows a full-screen WebView that loads the server's payment page for the current order, then
 * watches where the page navigates to find out how payment ended. onCreate builds the WebView and
 * loads a URL made from HttpBizBase.Basepath, payPage() and the order number held in
 * PayActionControl.pEntity. A progress dialog stays up until the page reports 100% progress. The
 * WebViewClient compares each new URL with a success prefix and an error prefix, reports the
 * result through the static callBack, and closes the activity. Any other URL keeps loading in
 * place. payPage, successPath and payCallBack are protected hooks that a subclass can override.
 */
package com.evmelor.view.payment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.HttpBizBase;
import com.evmelor.callback.SQ_AliPayCallBack;

public class AliPayActivity extends Activity{
	
	public WebView payWeb;
	/**
	 * Static, so it must be set before this activity starts, and it stays set across instances. It
	 * may be null, and both result branches check for that.
	 */
	public static SQ_AliPayCallBack callBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);
		payWeb = new WebView(this);
		payWeb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		payWeb.getSettings().setSupportZoom(true);
		payWeb.getSettings().setSaveFormData(false);
		payWeb.getSettings().setSavePassword(false);
		payWeb.getSettings().setUseWideViewPort(false);
		payWeb.getSettings().setSupportZoom(false);
		payWeb.clearCache(true);
		 
		payWeb.getSettings().setJavaScriptEnabled(true);
		payWeb.getSettings().setBlockNetworkLoads(false);
		payWeb.getSettings().setLoadWithOverviewMode(true); 
		payWeb.getSettings().setDatabaseEnabled(true);        
		payWeb.getSettings().setDomStorageEnabled(true); 
		
		payWeb.loadUrl("https://"+HttpBizBase.Basepath+"/Api/"+payPage()+"?OrderNo="+PayActionControl.pEntity.getOrderNo()+"&SDKVersion=1.3");
		System.out.println("支付宝：https://"+HttpBizBase.Basepath+"/Api/"+payPage()+"?OrderNo="+PayActionControl.pEntity.getOrderNo()+"&SDKVersion=1.3");
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在加载中...");
		payWeb.setWebViewClient(new WebViewClient(){	
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				boolean is_intent = false;
				System.out.println("AliPay Url:"+url);
				System.out.println("Alipay Succues Num:"+url.indexOf("https://"+HttpBizBase.Basepath+successPath()));
				if(url.indexOf("https://"+HttpBizBase.Basepath+successPath())==0){//查询到此URL,是支付成功后跳转的URL
					if(payCallBack() != null){
						payCallBack().Success();
					}
					finish();
					
				}else if(url.indexOf("https://"+HttpBizBase.Basepath+"/?Error")==0){
					if(payCallBack() != null){
						payCallBack().Fail("9999");
					}
					finish();//支付失败，关闭WebView。
				}else{
					// Any other URL is loaded into this same WebView and true is returned, so the
					// page opens here instead of being handed to another app.
					is_intent = true;
					view.loadUrl(url);
				}
				return is_intent;
			} 
			 
			@Override 
	        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {  
	        } 
		});
		
		payWeb.setWebChromeClient(new WebChromeClient(){
			
			@Override   
	        public void onProgressChanged(WebView view, int progress) {  
		        if(progress == 100)  
		        {  
		        	// The dialog is cancelled only when progress is exactly 100, so it stays up
		        	// while the page is still loading.
		        	progressDialog.cancel();
		        }
	        super.onProgressChanged(view, progress); 

	        }
		});
		linearLayout.addView(payWeb);
	}

	/** 支付页面 */
	protected String payPage() {
		return "AliPay.ashx";
	}

	/** 支付成功后跳转的路径 */
	protected String successPath() {
		return "/AliCallBack";
	}

	protected SQ_AliPayCallBack payCallBack() {
		return callBack;
	}

	
}
