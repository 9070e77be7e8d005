/*
 * Reads an audio file's duration in one of three ways: MediaMetadataRetriever, MediaPlayer (by
 * file path, Uri or raw resource ID), or WavFileReader for WAV files. Every public method catches
 * its own exceptions, logs them through ZLog and returns 0. A result of 0 can therefore mean a
 * missing file, a failure or a real zero length. The path-based methods check AssetHelper.exists
 * first and return 0 early, before any decoder is created. The MediaPlayer paths set the data
 * source, then hand the player to readPlayerDuration, which prepares it, reads the duration and
 * releases it.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri

import com.zallalia.android.lib.log.ZLog

/**
 * 多种方式获取音频时长（内部使用 WavFileReader 支持 WAV 格式）。
 */
object AudioDurationReader {

    /**
     * 使用 MediaPlayer 获取音频时长（毫秒）。
     */
    private fun readPlayerDuration(player: MediaPlayer): Long {
        // Prepares synchronously, so the call blocks until the source is parsed. The duration is
        // read only after prepare succeeds, and any failure yields 0.
        return try {
            player.prepare()
            player.duration.toLong()
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationWithMediaPlayer error: ${e.message}")
            0
        } finally {
            // Runs on both success and failure, so every player passed in is released and the
            // caller cannot reuse it. A failing release is only logged and does not change the
            // returned value.
            try {
                player.release()
            } catch (e: Exception) {
                ZLog.k("Audio", "MediaPlayer release error: ${e.message}")
            }
        }
    }

    /**
     * 使用 WavFileReader 获取 WAV 文件时长。
     */
    fun getWavDuration(filePath: String): Int {
        val exist = AssetHelper.exists(filePath)
        if (!exist) {
            ZLog.k("Audio", "getDurationByWavFile: file not exist: $filePath")
            return 0
        }
        return try {
            // The unit of the returned Int is whatever readDuration reports. Errors in
            // construction and in reading both end in 0.
            val reader = WavFileReader(filePath)
            reader.readDuration()
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationByWavFile error: ${e.message}")
            0
        }
    }

    /**
     * 使用 MediaMetadataRetriever 获取音频时长（毫秒）。
     */
    fun getMetadataDuration(filePath: String): Long {
        val exist = AssetHelper.exists(filePath)
        if (!exist) {
            ZLog.k("Audio", "getDurationWithMediaMetadataRetriever: file not exist: $filePath")
            return 0
        }

        // If the constructor fails, the method returns at once because there is nothing to release
        // yet. Past this point the finally block owns the release.
        val retriever = try {
            MediaMetadataRetriever()
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationWithMediaMetadataRetriever error: ${e.message}")
            return 0
        }
        return try {
            retriever.setDataSource(filePath)
            // The duration arrives as text. A null or non-numeric value falls back to 0, while
            // "2500" becomes 2500.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationWithMediaMetadataRetriever error: ${e.message}")
            0
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                ZLog.k("Audio", "MediaMetadataRetriever release error: ${e.message}")
            }
        }
    }

    /** 从资源 ID 获取音频时长（毫秒） */
    fun getResourceDuration(context: Context, resID: Int): Long {
        return try {
            val uri = Uri.parse("android.resource://${context.packageName}/$resID")
            getUriDuration(context, uri)
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationWithMediaPlayer(resID) error: ${e.message}")
            0
        }
    }

    /** 从 Uri 获取音频时长（毫秒） */
    fun getUriDuration(context: Context, uri: Uri): Long {
        return try {
            val player = MediaPlayer()
            // If setDataSource throws, readPlayerDuration is never reached. The player must
            // therefore be released here before rethrowing to the outer catch, which returns 0.
            try {
                player.setDataSource(context, uri)
            } catch (e: Exception) {
                player.release()
                throw e
            }
            readPlayerDuration(player)
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationWithMediaPlayer(uri) error: ${e.message}")
            0
        }
    }

    /**
     * 使用 MediaPlayer 获取音频时长（毫秒）。
     */
    fun getPlayerDuration(filePath: String): Long {
        val exist = AssetHelper.exists(filePath)
        if (!exist) {
            ZLog.k("Audio", "getDurationWithMediaPlayer: file not exist: $filePath")
            return 0
        }
        return try {
            val mediaPlayer = MediaPlayer()
            // Same release-then-rethrow rule as getUriDuration: the player is freed here only on
            // failure, and otherwise readPlayerDuration frees it.
            try {
                mediaPlayer.setDataSource(filePath)
            } catch (e: Exception) {
                mediaPlayer.release()
                throw e
            }
            readPlayerDuration(mediaPlayer)
        } catch (e: Exception) {
            ZLog.k("Audio", "getDurationWithMediaPlayer error: ${e.message}")
            0
        }
    }
}
