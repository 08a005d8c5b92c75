/*
 * Android AsyncTask base that maps the framework callbacks onto six abstract hooks and sends
 * failures to one error hook. onPreExecute calls onBeforeTask. doInBackground runs onExecute with
 * the first parameter and stores any exception in a field. onPostExecute then chooses
 * onTaskException or onAfter from that field. FmException supplies its own code and message, while
 * any other exception is reported under code 999997 with the text FmErrorMsg returns for it.
 */
package com.torvatec.ifm.core.task.abst;

import android.os.AsyncTask;
import android.util.Log;

import com.torvatec.ifm.core.exception.FmErrorMsg;
import com.torvatec.ifm.core.exception.FmException;

public abstract class AbsFmAsyncTask<Params,Progress,Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns. Null means onExecute finished without throwing.
	 */
	private Throwable throwable = null;

	@Override
	protected void onPreExecute() {
		onBeforeTask();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Result doInBackground(Params... params) {
		Result ret = null;
		try {
			Params param = null;
			// Only params[0] is used, and no parameters gives a null param. toString is called on
			// it here, so a null first element throws NullPointerException, which the catch below
			// records like any other failure.
			if ((params != null) && (params.length > 0)) {
				param = params[0];
				Log.i("TASK", param.toString());
			}
			ret = (Result) onExecute(param);
		} catch (FmException e) {
			this.throwable = e;
		} catch (Exception e) {
			Log.e("TASK", String.valueOf(e.getMessage()));
			this.throwable = e;
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (this.throwable != null) {
			Log.i("TASK-ERROR", String.valueOf(this.throwable.getMessage()));
			if (!(this.throwable instanceof FmException)) {
				onTaskException("999997", FmErrorMsg.getMessageInfo("999997"), this.throwable);
			} else {
				FmException mcException = (FmException) this.throwable;
				onTaskException(mcException.getErrorCode(),
						mcException.getErrorMsg(), this.throwable);
			}
		} else {
			// Reached only when no exception was recorded, so a null result here is still a
			// success and is passed to onAfter.
			Log.i("TASK-SUCCESS", result != null ? result.getClass().getName() : "null");
			onAfter(result);
		}

	}

	@Override
	protected void onCancelled(Result result) {
		// After cancellation AsyncTask calls this instead of onPostExecute, so onAfter and
		// onTaskException are skipped and a recorded exception is never reported.
		onCancel(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Progress... values) {
		// Only the first value of a publishProgress call is passed on. With no values, the hook
		// receives null.
		Progress progress = null;
		if ((values != null) && (values.length > 0)) {
			progress = values[0];
		}
		onProgUpdate(progress);
	}

	public abstract void onBeforeTask();

	public abstract Result onExecute(Params param) throws Exception;

	public abstract void onAfter(Result result);

	public abstract void onTaskException(String code, String errMsg, Throwable e);

	public abstract void onCancel(Result result);

	public abstract void onProgUpdate(Progress progress);

}
