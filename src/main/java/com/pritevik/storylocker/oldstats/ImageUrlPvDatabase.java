package com.pritevik.storylocker.oldstats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.ImageUrlPv;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片URL PV数据库操作类。
 * <p>
 * 单例。
 * */
public class ImageUrlPvDatabase extends BaseDatabase {

	/**
	 * 单例模式下的变量。
	 **/
	private static ImageUrlPvDatabase instance = null;

	/**
	 * 私有的构造函数。
	 * 
	 * @param context
	 *            Context
	 **/
	private ImageUrlPvDatabase(Context context) {
		super(context);
	}

	/**
	 * 获取ImageUrlPvDatabase的单例。
	 * 
	 * @param context
	 *            Context
	 * @return 返回ImageUrlPvDatabase的单例
	 **/
	public static ImageUrlPvDatabase getInstance(Context context) {
		//如果ImageUrlPvDatabase单例为空
		if (instance == null) {
			//加互斥锁
			synchronized (ImageUrlPvDatabase.class) {
				// Only the first caller's context is used; later arguments are ignored once the
				// instance exists.
				if (instance == null) {//双层判null
					//创建ImageUrlPvDatabase单例
					instance = new ImageUrlPvDatabase(context);
				}
			}
		}
		//返回ImageUrlPvDatabase的单例
		return instance;
	}

	/**
	 * 获取所有URL PV记录。
	 * 
	 * @return 返回所有URL PV记录
	 **/
	public synchronized Map<Integer, String> getAllUrlPv() {
		// All query and write methods lock this instance, so they never run at the same time as
		// one another.
		Cursor cursor = null;
		//定义所有URL PV记录Map
		Map<Integer, String> allUrlPv = new HashMap<Integer, String>();
		try {
			// Reads also go through the writable handle. A repeated img_id overwrites the earlier
			// value in the map, and on an error the map holds only the rows read so far.
			cursor = writableDb.rawQuery("select * from imageurlpv", null);
			//游标向前移动，遍历所有记录
			while (cursor.moveToNext()) {
				//获取列名为img_id，数据类型为整型字段的值
				int id = cursor.getInt(cursor.getColumnIndex("img_id"));
				//获取列名为url_pv，数据类型为字符串字段的值
				String urlPV = cursor
						.getString(cursor.getColumnIndex("url_pv"));
				//将以id为键名、urlPV为键值的键值对放入所有URL PV记录Map的Entry
				allUrlPv.put(id, urlPV);
			}
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvDB", "query error:" + e.getMessage());
			//将出错信息显示出来
			e.printStackTrace();
		}
		//cursor不为空
		if (cursor != null) {
			// Closing happens outside the try, so the cursor is released even when reading failed
			// partway.
			try {
				//关闭cursor，释放资源
				cursor.close();
			} catch (Exception e) {
				//打印出错信息
				DebugLogUtil.e("ImageUrlpvDB",
						"query error1:" + e.getMessage());
				//打印出错信息
				e.printStackTrace();
			}
		}
		//返回所有URL PV记录
		return allUrlPv;
	}

	/**
	 * 将图片URL PV数据对象插入数据库，如果已存在，什么也不做。
	 * 
	 * @param imageUrlPv
	 *            图片URL PV数据对象
	 **/
	public synchronized void insertIfAbsent(ImageUrlPv imageUrlPv) {
		//图片URL PV数据对象为空
		if (imageUrlPv == null) {
			//直接退出
			return;
		}
		//获取图片URL PV数据对象的图片ID
		int imageId = imageUrlPv.getImageId();
		//如果数据库存在图片ID的URL PV
		if (hasImageId(imageId)) {
			//直接退出
			return;
		}
		//获取该图片URL PV数据对象的URL PV
		String urlPV = imageUrlPv.getUrlPv();
		// The existence check and the insert run under the same lock, so two calls for one id on
		// this instance cannot both insert. If hasImageId failed it reports false, and the insert
		// is still attempted. Insert errors are logged, not thrown.
		try {
			//创建ContentValues实例，用于将要插入数据库的数据通过键-值对的形式进行组织
			ContentValues values = new ContentValues();
			//键为img_id，键值为图片ID
			values.put("img_id", imageId);
			//键为url_pv，键值为urlPV
			values.put("url_pv", urlPV);
			//数据插入数据库
			writableDb.insert("imageurlpv", null, values);
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvDB", "insertWhenNoExist error:"
					+ e.getMessage());
			//打印出错信息
			e.printStackTrace();
		}
	}

	/**
	 * 根据Id删除指定图片URL PV记录。
	 * 
	 * @param id
	 *            图片ID
	 **/
	public synchronized void deleteByImageId(int id) {
		// id is an int, so concatenating it yields a plain number in the clause. Errors are
		// logged, not thrown.
		try {
			//定义where子句
			String whereClause = "img_id" + "=" + id;
			//根据where子句删除数据表imageurlpv的元组
			writableDb.delete("imageurlpv", whereClause, null);
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvDB",
					"deleteImageUrlpvInfoByImageId error:" + e.getMessage());
			//打印出错信息
			e.printStackTrace();
		}
	}

	/**
	 * 判断指定图片ID的图片URL PV记录是否存在。
	 * 
	 * @param imageId
	 *            图片ID
	 * @return 返回是否存在图片ID的图片URL PV记录
	 **/
	public synchronized boolean hasImageId(int imageId) {
		// Returns false when the query fails, so a lookup error looks the same as a missing row.
		Cursor cursor = null;
		//是否存在该图片ID的记录
		boolean exists = false;
		try {
			//在数据表imageurlpv中，查询img_id等于imageId的元组
			cursor = writableDb.rawQuery(
					"select * from imageurlpv where img_id = ?",
					new String[] { new StringBuffer().append(imageId)
							.toString() });
			//游标能向前移动，说明记录存在
			if (cursor.moveToNext()) {
				exists = true;
			}
		} catch (Exception e) {
			//打印出错信息
			DebugLogUtil.e("ImageUrlpvDB",
					"queryByImageID error:" + e.getMessage());
			//将出错信息显示出来
			e.printStackTrace();
		}
		//cursor不为空
		if (cursor != null) {
			try {
				//关闭cursor，释放资源
				cursor.close();
			} catch (Exception e) {
				//打印出错信息
				DebugLogUtil.e("ImageUrlpvDB",
						"queryByImageID error1:" + e.getMessage());
				//将出错信息显示出来
				e.printStackTrace();
			}
		}
		//返回是否存在
		return exists;
	}

}
