/*
 * Lists collected subjects using BaseListCollectActivity, reading them from SubjectDao and
 * deleting them one at a time. Opening a subject starts TSubjectInfoActivity for a result. It
 * passes a detail URL built from the subject's article id, a fixed title and the subject object.
 */
package com.lorvelia.tuku.activity.collect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.activity.subject.TSubjectInfoActivity;
import com.lorvelia.tuku.adapter.SubjectAdapter;

import java.util.List;

public class TSubjectCollectActivity extends BaseListCollectActivity<TSubject> {
	
	@Override
	protected List<TSubject> loadData() {
		return new com.lorvelia.tuku.db.SubjectDao().queryList();
	}
	@Override
	protected int deleteItem(TSubject subject) {
		new com.lorvelia.tuku.db.SubjectDao().delete(subject);
		return 1;
	}
	
	@Override
	protected void onItemOpen(int position, TSubject subject) {
		// Only the article id varies; it is appended as is to the end of a fixed query string.
		String url="http://mobileapi.example/smallapp.php?module=Album&action=Detail&version=2.0&android=1&id="+subject.getArticle_id();
		Intent intent = new Intent(this,TSubjectInfoActivity.class);
		intent.putExtra("title", "专题详情");
		intent.putExtra("url", url);
		intent.putExtra("obj", subject);
		startActivityForResult(intent, 100);
	}

	@Override
	protected BaseAdapter createAdapter(List<TSubject> list) {
		return new SubjectAdapter(this, list);
	}
	
	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A divider height of 0 removes the lines between subject rows. getListView's result is
		// cast to ListView for this call.
		setTitle("专题");
		((ListView) getListView()).setDividerHeight(0);
	}
}
