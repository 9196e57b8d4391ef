/*
 * Stores per-image timestamp rows in the imageurlpvtimes table through the helper that
 * BaseDatabase opens, using one lazily created singleton. An image id can have many rows:
 * getAllTimestamps groups them into one list per id, insert adds a row, deleteByTimeStamp removes
 * rows by timestamp, and hasImageId checks whether any row exists. Every data method is
 * synchronized on the instance. Each one catches and logs its own exceptions and returns normally,
 * with whatever it has gathered.
 */
package com.pritevik.storylocker.oldstats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.ImageUrlPvTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片URL PV时间戳数据库操作类。
 * <p>
 * 单例。
 * */
public class ImageUrlPvTimesDatabase extends BaseDatabase {

	/**
	 * 单例模式下的变量。
	 * */
	private static ImageUrlPvTimesDatabase instance = null;

	/**
	 * 私有的构造函数。
	 * 
	 * @param context Context
	 * */
	private ImageUrlPvTimesDatabase(Context context) {
		// The base constructor opens the writable and readable databases right away, so the first
		// getInstance call may create or open the database file.
		super(context);
	}

	/**
	 * 获取ImageUrlPvTimesDatabase实例。
	 * @param context Context
	 * 
	 * @return 返回ImageUrlPvTimesDatabase实例
	 * */
	public static ImageUrlPvTimesDatabase getInstance(Context context) {//如果ImageUrlPvTimesDatabase单例为空
		// Only the first context passed is used; later calls ignore their argument.
		if (instance == null) {//加互斥锁
			// The second check inside the class lock stops two concurrent first calls from each
			// constructing an instance.
			synchronized (ImageUrlPvTimesDatabase.class) {
				if (instance == null) {//双层判null
					//创建ImageUrlPvTimesDatabase单例
					instance = new ImageUrlPvTimesDatabase(context);
				}
			}
		}
		//返回ImageUrlPvTimesDatabase单例
		return instance;
	}

	/**
	 * 获取所有的时间戳数据。
	 * 
	 * @return 返回所有的时间戳数据
	 * */
	public synchronized Map<Integer, List<String>> getAllTimestamps() {
		//定义游标，用于遍历全部数据
		Cursor cursor = null;
		//定义所有的时间戳数据Map
		Map<Integer, List<String>> allTimestampValues = new HashMap<Integer, List<String>>();
		// If a failure occurs partway through the loop, the rows read so far stay in the returned
		// map.
		try {
			//在数据表imageurlpvtimes中，查询全部元组
			cursor = writableDb.rawQuery("select * from imageurlpvtimes", null);
			
			//游标向前移动，遍历所有记录
			while (cursor.moveToNext()) {
				//获取列名为img_id，数据类型为整型字段的值
				int id = cursor.getInt(cursor.getColumnIndex("img_id"));
				//获取列名为time_stamp，数据类型为字符串字段的值
				String timeStamp = cursor.getString(cursor
						.getColumnIndex("time_stamp"));
				//在该id下，获取时间戳列表
				List<String> timestamps = allTimestampValues.get(id);
				//如果该id下时间戳列表为null，则创建时间戳列表，放入时间戳数据，将所有的时间戳数据
				//用id作为键值键名的对放入Map
				if (timestamps == null) {
					// The first row for an id starts its list, and later rows append in cursor
					// order, so rows t1 then t2 for id 7 give 7 -> [t1, t2].
					List<String> timestampValules = new ArrayList<String>();
					timestampValules.add(timeStamp);
					allTimestampValues.put(id, timestampValules);
				} else {
					//如果该id下时间戳列表不为空，则将时间戳放入该时间戳列表中
					timestamps.add(timeStamp);
				}
			}
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvTimesDB", "query error:"
					+ e.getMessage());
			//打印出错信息
			e.printStackTrace();
		}
		//cursor不为空
		if (cursor != null) {
			// The close sits outside the first try, so the cursor is released whether the loop
			// finished or threw; a failed rawQuery leaves it null.
			try {
				//关闭cursor，释放资源
				cursor.close();
			} catch (Exception e) {
				//打印出错信息
				DebugLogUtil.e("ImageUrlpvTimesDB",
						"query error1:" + e.getMessage());
				//打印出错信息
				e.printStackTrace();
			}
		}
		//返回所有的时间戳数据
		return allTimestampValues;
	}

	/**
	 * 插入新的时间戳数据。
	 * 
	 * @param imageUrlPvTimes 时间戳数据对象
	 * */
	public synchronized void insert(ImageUrlPvTimes imageUrlPvTimes) {
		// A null argument throws inside the try and is only logged, so no row is written; no
		// duplicate check is made, so the same id and timestamp can be stored twice.
		try {
			//创建ContentValues实例，用于将要插入数据库的数据通过键-值对的形式进行组织
			ContentValues values = new ContentValues();
			//键为img_id，键值为图片ID
			values.put("img_id", imageUrlPvTimes.getImageId());
			//键为time_stamp，键值为时间戳
			values.put("time_stamp", imageUrlPvTimes.getTimeStamp());
			//数据插入数据库
			writableDb.insert("imageurlpvtimes", null, values);
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvTimesDB",
					"insert error:" + e.getMessage());
			//打印出错信息
			e.printStackTrace();
		}
	}

	/**
	 * 根据时间戳删除时间戳数据。
	 * 
	 * @param timeStamp 时间戳
	 * */
	public synchronized void deleteByTimeStamp(String timeStamp) {
		// Deletes every row with this timestamp across all image ids; the value is bound as an
		// argument instead of being spliced into the SQL.
		try {
			//定义where子句，时间戳作为参数绑定
			String whereClause = "time_stamp" + "=?";
			//根据where子句删除数据表imageurlpvtimes的元组
			writableDb.delete("imageurlpvtimes", whereClause, new String[] { timeStamp });
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvTimesDB",
					"deleteImageUrlpvInfoByTimeStamp error:" + e.getMessage());
			//打印出错信息
			e.printStackTrace();
		}
	}

	/**
	 * 根据图片ID，判断是否有时间戳数据
	 * 
	 * @param imageId 图片ID
	 * @return 返回是否有时间戳数据
	 * */
	public synchronized boolean hasImageId(int imageId) {
		Cursor cursor = null;
		//是否存在该图片ID的记录
		boolean exists = false;
		try {
			//在数据表imageurlpvtimes中，查询img_id等于imageId的元组
			cursor = writableDb.rawQuery(
					"select * from imageurlpvtimes where img_id = ?",
					new String[] { new StringBuffer().append(imageId)
							.toString() });
			//游标能向前移动，说明记录存在
			if (cursor.moveToNext()) {
				// One matching row is enough, so the cursor is not read further.
				exists = true;
			}
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvTimesDB",
					"queryByImageID error:" + e.getMessage());
			//打印出错信息
			e.printStackTrace();
		}
		//cursor不为空
		if (cursor != null) {
			// If the query fails, exists is still false, so an error reads as no record.
			try {
				//关闭cursor，释放资源
				cursor.close();
			} catch (Exception e) {
				//打印出错信息
				DebugLogUtil.e("ImageUrlpvTimesDB",
						"queryByImageID error1:" + e.getMessage());
				//打印出错信息
				e.printStackTrace();
			}
		}
		//返回是否存在
		return exists;
	}

}
