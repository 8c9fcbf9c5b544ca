/*
 * Reports the outcome of starting a call: success, or failure with a FailureType reason, plus a
 * call index. Callers build one through the Succeed or Failure factories and can adjust it
 * afterwards with setters. It crosses a Parcel as one serialized object, and the fixed
 * serialVersionUID keeps both sides reading the same stream while the class shape stays
 * compatible.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MakeCallResult implements Parcelable, Serializable {
	private static final long serialVersionUID = 148212040704013796L;

	public static final Parcelable.Creator<MakeCallResult> CREATOR = new Parcelable.Creator<MakeCallResult>()
	{
		public MakeCallResult createFromParcel(Parcel in)
		{
			return (MakeCallResult)in.readSerializable();
		}

		public MakeCallResult[] newArray(int size)
		{
			return new MakeCallResult[size];
		}
	};

	public enum FailureType {
		UN_KNOWN,/*未知错误*/
		NO_NETWORK,/**当前无网络*/
		NO_CALL_CONFIG,/*未配置推流地址*/
		PUSH_MODULE_NOT_ACTIVE/*推流不可用*/
	}

	/**
	 * Leaves callIndex at 0. A caller that needs the index must call setCallIndex.
	 */
	public static MakeCallResult Failure(FailureType reason)
	{
		MakeCallResult result = new MakeCallResult();
		result.succeed = false;
		result.reason = reason;
		return result;
	}

	/**
	 * reason stays null on success, so callers should check isSucceed before reading getReason.
	 */
	public static MakeCallResult Succeed()
	{
		MakeCallResult result = new MakeCallResult();
		result.succeed = true;
		return result;
	}

	private boolean succeed;
	private FailureType reason;
	private int callIndex;

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getCallIndex()
	{
		return callIndex;
	}

	public FailureType getReason()
	{
		return reason;
	}

	public boolean isSucceed()
	{
		return succeed;
	}

	public void setCallIndex(int callIndex)
	{
		this.callIndex = callIndex;
	}

	public void setReason(FailureType reason)
	{
		this.reason = reason;
	}

	public void setSucceed(boolean succeed)
	{
		this.succeed = succeed;
	}

	@Override
	public String toString()
	{
		return "MakeCallResult [succeed=" + succeed + ", callIndex=" + callIndex + ", reason=" + reason + "]";
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(this);
	}
}
