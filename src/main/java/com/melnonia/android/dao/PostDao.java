package com.melnonia.android.dao;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A post as listed under contentsbytag/<tag>: the same properties as PostDetailDao.
 */
@IgnoreExtraProperties
public class PostDao extends PostDetailDao {
}
