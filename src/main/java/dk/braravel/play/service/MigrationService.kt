/*
 * Moves the contents of an "assets" folder at the external storage root into
 * PlayFileProvider.assetsDir while running as a foreground service. checkAndStartMigration sends
 * the start action, and onStartCommand routes it to startMigration. If the folder is absent,
 * startMigration stops the service at once. Otherwise it posts a notification on the channel made
 * by notificationChannel and copies the files on the IO dispatcher. When the work ends, the
 * service broadcasts the moved file names as JSON and stops itself.
 */
package dk.braravel.play.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import dk.braravel.play.PlayApplication
import dk.braravel.play.R
import dk.braravel.play.utils.PlayFileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import timber.log.Timber

class MigrationService : Service() {
  /**
   * This fixed source location is checked before going foreground and again on the IO thread, and
   * its existence alone decides whether any migration runs.
   */
  private val cordovaAssetsFolder = File(Environment.getExternalStorageDirectory(), "assets")

  companion object {
    private const val NOTIFICATION_ID = 10
    private const val NOTIFICATION_CHANNEL_ID = "notification_channel_migration"
    private const val ACTION_START_MIGRATION = "dk.braravel.play.service.ACTION_START_MIGRATION"

    private const val ACTION_MIGRATION_STARTED =
      "dk.braravel.play.service.ACTION_MIGRATION_STARTED"
    // Public so receivers can filter on it; the intent carries a "movedFiles" extra holding a JSON
    // array of names.
    const val ACTION_MIGRATION_COMPLETE =
      "dk.braravel.play.service.ACTION_MIGRATION_COMPLETE"

    // The service itself decides whether there is anything to migrate, so callers can invoke this
    // unconditionally.
    fun checkAndStartMigration(context: Context) {
      val intent = Intent(context, MigrationService::class.java).apply {
        action = ACTION_START_MIGRATION
      }
      context.startService(intent)
    }

    fun notificationChannel(application: PlayApplication) {
      // On Android version 8 and newer we need a notification channel
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return
      }
      val notificationManager = application.getSystemService(NotificationManager::class.java)
        ?: return
      // Creating the channel only when absent makes repeated calls harmless and keeps the existing
      // channel's settings.
      if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
        val migrationChannel = NotificationChannel(
          NOTIFICATION_CHANNEL_ID,
          "Play migration",
          NotificationManager.IMPORTANCE_DEFAULT,
        )
        migrationChannel.description = "Migration Service"
        notificationManager.createNotificationChannel(migrationChannel)
      }
    }
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    when (intent?.action) {
      ACTION_START_MIGRATION -> {
        startMigration()
      }
    }
    // START_NOT_STICKY means a killed service is not restarted, so an interrupted migration
    // resumes only on the next explicit start.
    return Service.START_NOT_STICKY
  }

  private fun startMigration() {

    if (!cordovaAssetsFolder.exists()) {
      // Nothing to migrate
      stopSelf()
      return
    } else {
      // Creates the channel before the notification is built, since on Android 8 and newer a
      // notification needs an existing channel.
      notificationChannel(application as PlayApplication)
      val notification: Notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        .setContentTitle(getString(R.string.migration_title)) //Text on Title of Notification
        .setContentText(getString(R.string.migration_message)) //Text on the Content of Notification
        .setSmallIcon(R.mipmap.ic_launcher) //Tiny Icon on Notification bar and status bar
        .setAutoCancel(false)
        .build()

      startForeground(NOTIFICATION_ID, notification)
    }

    migrateCordovaAssetsToNewAppStorage()
  }

  private fun migrateCordovaAssetsToNewAppStorage() {
    Timber.i("migration is starting...")
    sendBroadcast(Intent(ACTION_MIGRATION_STARTED))

    // Written inside the IO block and read in the completion handler; it stays empty unless the
    // copy loop and the directory delete both finish.
    var movedFiles = emptyList<String>()

    // The files are copied and deleted on the IO dispatcher, away from the main thread.
    MainScope().async(Dispatchers.IO) {
      val newAppStorage = PlayFileProvider.assetsDir

      // Make sure the new app storage location exist
      if (newAppStorage.exists().not()) {
        newAppStorage.mkdir()
      }

      if (cordovaAssetsFolder.exists()) {
        // There are assets to migrate
        Timber.i("Old assets found. Moving it to new storage folder: ${newAppStorage.absolutePath}")

        cordovaAssetsFolder.apply {
          listFiles()?.forEach { file ->
            val fileName = file.path.split("/").last()
            file.copyRecursively(File(newAppStorage, fileName), overwrite = true)
            // Anything this call leaves behind is removed by the deleteRecursively call below.
            file.delete()
          }

          Timber.i("newAppAssetsStorage items=${newAppStorage.listFiles()?.toString()}")

          // Then delete directory and all its contents
          deleteRecursively()
          // Lists everything now in the target folder, so names already there before the migration
          // are included too.
          movedFiles = newAppStorage.listFiles()?.map { it.name } ?: emptyList()
        }
      } else {
        // Nothing to migrate
        Timber.i("No old assets folder. Nothing to migrate")
      }
    }.invokeOnCompletion { error ->
      // A failed copy or delete is logged; the completion broadcast then lists no files.
      error?.let { Timber.e(it, "migration failed") }
      Timber.i("migration is done!")

      sendBroadcast(Intent(ACTION_MIGRATION_COMPLETE).apply {
        putExtra("movedFiles", Gson().toJson(movedFiles))
      })

      // Passing true also removes the ongoing notification posted by startForeground.
      stopForeground(true)
      stopSelf()
    }
  }

  /**
   * The service is used only through started intents, never bound.
   */
  override fun onBind(intent: Intent?): IBinder? {
    return null
  }
}
