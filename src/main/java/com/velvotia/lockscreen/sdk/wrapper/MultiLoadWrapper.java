/*
 * Drives an engine behind mFrameWrapper (inherited from BaseWrapper) by sending Message objects
 * with numeric codes: sendMsgToFW for commands with no reply, callFWMethod when a value comes
 * back. The nested FrameLayout hosts one engine-built view, identified by a view id made from its
 * load path plus part of its own toString, and forwards load, release, resume and pause for it.
 * create must run first, since it initialises the frame wrapper. Every call here does nothing when
 * mFrameWrapper is null.
 */
package com.velvotia.lockscreen.sdk.wrapper;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class MultiLoadWrapper extends BaseWrapper{

	public static class GioneeMagazineView extends FrameLayout{
		/**
		 * Sent as msg.obj with codes 34 to 37, so the engine gets the same context, path and view
		 * id for load, release, resume and pause of one view.
		 */
		static class GioneeMagazineParams{
			public Context context;
			public String path;
			public String viewId;
			
			public GioneeMagazineParams(Context c, String p, String id) {
				context = c;
				path = p;
				viewId = id;
			}
		}
		
		private MultiLoadWrapper mWrapper;			
		private View mView;
		private String mPath;
		private Context mContext;
		private String mViewId;
		
		public GioneeMagazineView(Context context, MultiLoadWrapper wrapper) {
			super(context);
			// The fields are cleared and then tested against null, so both branches below always
			// run and store the given context and wrapper.
			mWrapper = null;
			mView = null;
			mPath = null;
			mContext = null;
			mViewId = null;
			setBackgroundColor(Color.TRANSPARENT);
			if (mContext == null) {
				mContext = context;
			}
			if (mWrapper == null) {
				mWrapper = wrapper;
			}
			
			// The wrapper must not be null here, because it is dereferenced without a check.
			mWrapper.disableAllNetworkConnectForGionee();
			
			Log.d("GioneeMagazineView","GioneeMagazineView NEW");
		}

		public synchronized void load(String path, BaseWrapper.EngineErrorListener engineErrorListener) {
			if (mWrapper != null) {
				mPath = path;
				
				//mViewId保证获取的view是对应的
				String viewAddr = toString();
				// Android's View.toString contains '{' followed by a hex identity, so eight
				// characters from '{' give a per-instance tag; for example, path "t1" and
				// "X{1a2b3c4 V.E..." give "t1{1a2b3c4", so two views loading one path get
				// different ids.
				mViewId = path + viewAddr.substring(viewAddr.indexOf('{'), viewAddr.indexOf('{') + 8);
				
				Log.d("GioneeMagazineView","load, viewId=" + mViewId);
				
				if (mWrapper.mFrameWrapper != null) {
					try {
						Message msg = Message.obtain();
						msg.what = 34;
						msg.obj = new GioneeMagazineParams(mContext, mPath, mViewId);
						mView = (View)mWrapper.mFrameWrapper.callFWMethod(msg);
						
						Log.d("GioneeMagazineView","view=" + mView);
						
						if (mView != null) {
							// Adding a view that already has a parent would throw, so a view the
							// engine returns already attached elsewhere is not re-added.
							if (mView.getParent() == null) {
								addView(mView);
							}
						}
					} catch (Exception e) {
						Log.e("GioneeMagazineView","load failed, viewId=" + mViewId, e);
						
					}
				}
				
				invalidate();
				// The error listener is installed even if the load failed and mView stayed null.
				mWrapper.mEngineErrorListener = engineErrorListener;
			}
		}
		
		public synchronized void release() {
			if (mWrapper != null) {
				Log.d("GioneeMagazineView","release, viewId=" + mViewId);
				if (mWrapper.mFrameWrapper != null) {
					Message msg = Message.obtain();
					msg.what = 35;
					msg.obj = new GioneeMagazineParams(mContext, mPath, mViewId);
					mWrapper.mFrameWrapper.sendMsgToFW(msg);
				}
				// The removeAllViews override below also clears mView.
				removeAllViews();
				mWrapper.mEngineErrorListener = null;
			}
		}

		public synchronized void resume() {
			if (mWrapper != null) {
				Log.d("GioneeMagazineView","resume, viewId=" + mViewId);
				if (mWrapper.mFrameWrapper != null) {
					Message msg = Message.obtain();
					msg.what = 36;
					msg.obj = new GioneeMagazineParams(mContext, mPath, mViewId);
					mWrapper.mFrameWrapper.sendMsgToFW(msg);
				}
			}
		}

		public synchronized void pause() {
			if (mWrapper != null) {
				Log.d("GioneeMagazineView","pause, viewId=" + mViewId);
				if (mWrapper.mFrameWrapper != null) {
					Message msg = Message.obtain();
					msg.what = 37;
					msg.obj = new GioneeMagazineParams(mContext, mPath, mViewId);
					mWrapper.mFrameWrapper.sendMsgToFW(msg);
				}
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (mView != null) {
				mView.measure(widthMeasureSpec, heightMeasureSpec);
				// Each direct child of the hosted view is measured with the same specs as the
				// hosted view itself.
				ViewGroup vg = (ViewGroup)mView;
				for (int i = 0; i < vg.getChildCount(); ++i) {
					View child = vg.getChildAt(i);
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			if (mView != null) {
				// The hosted view fills this container's measured size, whatever bounds the parent
				// passes in.
				mView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			}
		}
		
		@Override
		public void removeAllViews() {
			Log.d("GioneeMagazineView","removeAllViews, viewId=" + mViewId);
			// Clearing mView keeps onMeasure and onLayout from touching a view that is no longer a
			// child.
			mView = null;
			super.removeAllViews();
		}
	}
	
	public MultiLoadWrapper(Context context) {
		super(context);
	}
	
	@Override
	public boolean create() {
		super.create();
		
		boolean ret = false;
		if (mFrameWrapper != null) {
			mFrameWrapper.setAppTag("magazineLockscreen");
			// Returns false when there is no frame wrapper; otherwise it returns the result of
			// init with the callback handler.
			ret = mFrameWrapper.init(mCallbackHandler, 1);
		}
		return ret;
	}
	
	public void setShowThemes(ArrayList<String> themeNames) {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 20;
			msg.obj = themeNames;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
	
	public void addShowThemes(ArrayList<String> themeNames) {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 21;
			msg.obj = themeNames;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}

	public void deleteShowThemes(ArrayList<String> themeNames) {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 22;
			msg.obj = themeNames;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
	
	public synchronized View getView() {
		View view = null;
		
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 23;
			Object object = null;
			try {
				object = mFrameWrapper.callFWMethod(msg);
				// Any exception from the call, the cast or updateLayout is printed, and null is
				// returned.
				view = updateLayout((View)object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return view;
	}
	
	public void hide() {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 24;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
	
	public boolean showNext(boolean isClockMode) {
		boolean ret = false;
		
		if (mFrameWrapper != null) {
			Object obj = null;
			Message msg = Message.obtain();
			msg.what = 25;
			msg.arg1 = isClockMode ? 1 : 0;
			
			obj = mFrameWrapper.callFWMethod(msg);	
			// A null reply counts as false.
			if ((obj != null) && ((Boolean)obj)) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	public int currentThemeIndex() {
		// The -1 default is returned when there is no frame wrapper.
		int ret = -1;
		
		if (mFrameWrapper != null) {
			Object obj = null;
			Message msg = Message.obtain();
			msg.what = 27;
			
			obj = mFrameWrapper.callFWMethod(msg);	
			ret = (Integer)obj;
		}
		
		return ret;
	}
	
	public View getThemeById(int index) {
		View view = null;
		
		if (mFrameWrapper != null) {
			Object obj = null;
			Message msg = Message.obtain();
			msg.what = 28;
			// The index goes in arg1; resume, pause and releaseTheme pass their index the same
			// way.
			msg.arg1 = index;
			
			obj = mFrameWrapper.callFWMethod(msg);	
			view = (View)obj;
		}
		
		return view;
	}
	
	public void resume(int index) {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 31;
			msg.arg1 = index;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
	
	public void pause(int index) {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 32;
			msg.arg1 = index;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
	
	public void releaseTheme(int index) {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 29;
			msg.arg1 = index;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
	
	public void disableAllNetworkConnectForGionee() {
		if (mFrameWrapper != null) {
			Message msg = Message.obtain();
			msg.what = 38;
			mFrameWrapper.sendMsgToFW(msg);
		}
	}
}
