/*
 * Room database over the Notification table, shared through a lazily built singleton. getDatabase
 * creates it once with double-checked locking, using the application context and the caller's
 * background executor. Every later call returns that same instance, whatever executor is passed.
 * create picks either an in-memory database or an on-disk one whose open helper is rebuilt from
 * Room's configuration. When the schema version changes, Room drops and recreates the tables
 * instead of migrating, so stored rows are lost.
 */
package com.raldarel.aggregate.api.impl.internal;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.model.Notification;
import com.raldarel.aggregate.api.impl.model.NotificationDao;

import java.util.concurrent.Executor;

/**
 * 通知数据库访问实体
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {
    private static final String WORK_DATABASE_NAME = "aggregate_local_notification";
    // Volatile so a thread reading it outside the lock sees either null or a fully built database,
    // which the double-checked locking in getDatabase relies on.
    private static volatile NotificationDatabase database;

    public abstract NotificationDao notificationDao();

    /**
     * Creates an instance of {@link NotificationDatabase} based on the runtime configuration.
     *
     * @param context          The application context.
     * @param queryExecutor    The {@link Executor} used to run database queries.  This should be
     *                         a background thread.
     * @param inMemoryDatabase True to use an in-memory database or false normally.
     *                         Databases stored in memory do not persist after process death.
     * @return A new {@link NotificationDatabase} instance.
     */
    public static NotificationDatabase create(
            final Context context,
            Executor queryExecutor,
            boolean inMemoryDatabase) {
        RoomDatabase.Builder<NotificationDatabase> builder;
        // Only the in-memory variant allows queries on the main thread; the on-disk database
        // throws if queried there, so callers must query it from a background thread.
        if (inMemoryDatabase) {
            builder =
                    Room.inMemoryDatabaseBuilder(context, NotificationDatabase.class)
                            .allowMainThreadQueries();
        } else {
            builder =
                    Room.databaseBuilder(context, NotificationDatabase.class, WORK_DATABASE_NAME);
            // Copies only the name and Room's callback from the given configuration and sets
            // noBackupDirectory, so the database file sits in the app's no-backup directory and is
            // left out of backups.
            builder.openHelperFactory(
                    new SupportSQLiteOpenHelper.Factory() {
                        @Override
                        public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
                            SupportSQLiteOpenHelper.Configuration.Builder configBuilder =
                                    SupportSQLiteOpenHelper.Configuration.builder(context);

                            configBuilder
                                    .name(configuration.name)
                                    .callback(configuration.callback)
                                    .noBackupDirectory(true);


                            return new FrameworkSQLiteOpenHelperFactory().create(configBuilder.build());
                        }
                    });
        }
        return builder.setQueryExecutor(queryExecutor)
                .addCallback(generateCleanupCallback())
                .fallbackToDestructiveMigration()
                .build();
    }

    static String getPruneSQL() {
        return "";
    }

    static Callback generateCleanupCallback() {
        return new Callback() {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                super.onOpen(db);
            }
        };
    }

    public static NotificationDatabase getDatabase(Context context, TaskExecutor taskExecutor) {
        if (database == null) {
            synchronized (NotificationDatabase.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a database.
                if (database == null) {
                    database =
                            NotificationDatabase.create(context.getApplicationContext(), taskExecutor.getBackgroundExecutor(), false);
                }
            }
        }
        return database;
    }
}
