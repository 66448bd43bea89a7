/*
 * Declares the Room queries over the notifications table: insert or replace by id, fetch one or
 * all rows, and delete one or all.
 */
package com.raldarel.aggregate.api.impl.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Notification notification);

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM notifications WHERE id = :id")
    Notification getNotification(String id);

    @Query("SELECT * FROM notifications")
    List<Notification> getAllNotifications();

    @Query("DELETE FROM notifications")
    void deleteAll();

    @Query("DELETE FROM notifications WHERE id = :id")
    void delete(String id);
}
