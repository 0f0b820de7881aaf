package by.sydetro.android.troika.app.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.Toast
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.troikasdk.utils.Base64
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Turns content, document and file Uris into a filesystem path, a copy in the cache directory, or
 * Base64 text.
 */
object UriPathUtils {
	/**
	 * Reads the whole Uri into memory and returns it Base64-encoded. Failures inside the try give
	 * an empty string, but a null cursor throws before the try is reached.
	 */
	fun readUriAsBase64(uri: Uri, context: TroikaActivity): String {
		val returnCursor = context.contentResolver.query(uri, null, null, null, null)
		val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)

		returnCursor.moveToFirst()
		val fileName = returnCursor.getString(nameIndex)
		// Only the last element of the display name is kept, so "a/b.pdf" maps to cacheDir/b.pdf.
		val file = File(context.cacheDir, File(fileName).name)
		// This is 0 when no cached copy exists, and the array size then comes from available()
		// alone.
		val fileSize = file.length().toInt()

		var base64String = ""
		var inputStream: java.io.InputStream? = null
		try {
			inputStream = context.contentResolver.openInputStream(uri)
			val available = inputStream!!.available()

			var contentLength = fileSize
			if (contentLength < available) {
				contentLength = available
			}

			var content = ByteArray(contentLength)
			// Reads go in chunks of at most 1 MiB (1048576 bytes). Smaller non-empty content gets a
			// buffer of exactly its size.
			val buffer = if (contentLength in 1..1024 * 1024) ByteArray(contentLength)
			else ByteArray(1024 * 1024)
			var bufLength = inputStream.read(buffer)
			var currentLength = 0

			while (bufLength != -1) {
				if (currentLength + bufLength > content.size) content = content.copyOf(maxOf(content.size * 2, currentLength + bufLength))
				System.arraycopy(buffer, 0, content, currentLength, bufLength)
				currentLength += bufLength
				bufLength = inputStream.read(buffer)
			}

			Timber.tag("File Size").d("Size %s", contentLength)
			inputStream.close()
			Timber.tag("File Path").d("Path %s", file.path)
			Timber.tag("File Size").d("Size %s", file.length())
			base64String = Base64.encode(content.copyOf(currentLength))
		} catch (e: Exception) {
			// On any failure base64String stays empty, and that is what the caller receives.
			Timber.tag("Exception").e(e, "file name: %s", fileName)
		} finally {
			runCatching { inputStream?.close() }
		}

		returnCursor.close()

		return base64String
	}

	/**
	 * Get the value of the data column for this Uri. This is useful for
	 * MediaStore Uris, and other file-based ContentProviders.
	 *
	 * @param context       The context.
	 * @param uri           The Uri to query.
	 * @param selection     (Optional) Filter used in the query.
	 * @param selectionArgs (Optional) Selection arguments used in the query.
	 * @return The value of the _data column, which is typically a file path.
	 */
	fun getDataColumn(uri: Uri?, context: Context, selection: String?,
							  selectionArgs: Array<String>?): String {
		var cursor: Cursor? = null
		val column = MediaStore.Files.FileColumns.DATA
		val projection = arrayOf(column)
		// A null uri, a null cursor or an empty result all give an empty string, never null.
		if (uri == null) return ""
		try {
			cursor = context.contentResolver.query(
				uri, projection, selection, selectionArgs,
				null
			)
			if (cursor != null && cursor.moveToFirst()) {
				val column_index = cursor.getColumnIndexOrThrow(column)
				return cursor.getString(column_index) ?: ""
			}
		} finally {
			cursor?.close()
		}
		return ""
	}

	/**
	 * Copies a content Uri in local cache directory
	 *
	 * @param context
	 * The context.
	 * @param uri
	 * The Uri to query.
	 * */
	fun copyUriToCache(context: Context, uri: Uri): String? {

		// Copies the Uri's content into cacheDir under its display name and returns that path. Null
		// is returned when the copy failed.
		val returnCursor = context.contentResolver.query(uri, null, null, null, null)
		val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)

		returnCursor.moveToFirst()

		val fileName = returnCursor.getString(nameIndex)
		val file = File(context.cacheDir, File(fileName).name)

		var inputStream: java.io.InputStream? = null
		var outputStream: FileOutputStream? = null
		try {
			// Canonical paths resolve ".." and links. Requiring the cacheDir prefix plus a
			// separator also rejects sibling directories such as "cache2".
			if (!file.canonicalPath.startsWith(context.cacheDir.canonicalPath + File.separator)) {
				throw java.io.IOException("File name outside cache directory: $fileName")
			}

			inputStream = context.contentResolver.openInputStream(uri)
			outputStream = FileOutputStream(file)

			var available = inputStream!!.available()

			// The buffer is sized from available() and capped at 1 MiB.
			available = if (available > 1024 * 1024 || available <= 0) 1024 * 1024 else available

			val buffer = ByteArray(available)
			var bufLength = inputStream.read(buffer)
			while (bufLength != -1) {
				outputStream.write(buffer, 0, bufLength)
				bufLength = inputStream.read(buffer)
			}

			inputStream.close()
			outputStream.close()
			Timber.tag("File Path").i("Path %s", file.path)
			Timber.tag("File Size").i("Size %s", file.length())
		}
		catch (e: Exception) {
			// Errors are logged, and null is returned.
			Timber.tag("Exception").e(e)
			returnCursor.close()
			return null
		}
		finally {
			runCatching { inputStream?.close() }
			runCatching { outputStream?.close() }
		}

		returnCursor.close()
		return file.path
	}

	/**
	 * @param context
	 * The context.
	 * @param uri
	 * The Uri to query.
	 */

	@SuppressLint("NewApi")
	fun getPathFromUri(context: Context, uri: Uri): String {
		// DocumentProvider
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// There is no else branch, so an unmatched document authority falls through to
			// returning uri.toString().
			when {
				isExternalStorageDocument(uri) -> {
					val docId = DocumentsContract.getDocumentId(uri)
					// Ids look like "primary:Download/x.pdf". The "primary" volume maps under the
					// external storage root. Any other volume becomes "/storage/" plus the id with
					// every ':' turned into '/'.
					val split = docId.split(":").toTypedArray()
					val type = split[0]
					return if ("primary".equals(type, ignoreCase = true)) {
						if (split.size > 1) Environment.getExternalStorageDirectory().toString() + "/" + split[1]
						else Environment.getExternalStorageDirectory().toString() + "/"
					}
					else {
						"/storage/" + docId.replace(":", "/")
					}
				}

				// DownloadsProvider
				isDownloadsDocument(uri) -> {
					var cursor: Cursor? = null
					val column = "_display_name"
					val projection = arrayOf(column)
					var fileName = ""
					try {
						cursor = context.contentResolver.query(uri, projection, null, null, null)
						if (cursor != null && cursor.moveToFirst()) {
							val column_index = cursor.getColumnIndexOrThrow(column)
							fileName = cursor.getString(column_index)
						}
					} finally {
						cursor?.close()
					}

					// A display name from the provider wins, and the file is assumed to sit in the
					// public Download directory.
					if (fileName.isNotEmpty()) {
						return Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName
					}

					var id = DocumentsContract.getDocumentId(uri)

					// A "raw:" id carries a path directly. It is returned only when that file
					// exists.
					if (id.startsWith("raw:")) {
						id = id.replaceFirst("raw:".toRegex(), "")
						val file = File(id)
						if (file.exists()) return id
					}

					// A numeric id is looked up in the public downloads table; any other id
					// falls back to a copy in the cache.
					val contentUri: Uri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return copyUriToCache(context, uri) ?: ""
					)
					return getDataColumn(contentUri, context, null, null)
				}

				// MediaProvider
				isMediaDocument(uri) -> {
					val docId = DocumentsContract.getDocumentId(uri)
					val split = docId.split(":").toTypedArray()
					val type = split[0]

					var contentUri: Uri? = null
					// Media ids are "<type>:<rowId>", so "image:42" selects row 42 of the images
					// table.
					when (type) {
						"image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						"video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						"audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					}

					// Types other than image, video or audio fall back to the generic Files table.
					if (contentUri == null) {
						contentUri = MediaStore.Files.getContentUri("external")

						val selection: String
						val selectionArgs: Array<String>
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							selection = "_id=?"
							selectionArgs = arrayOf(split[1])
						}
						else {
							selection = "_id=?"
							selectionArgs = arrayOf(split[1])
						}

						if (contentUri == null) return ""

						var cursor: Cursor? = null
						val column = "_data"
						val projection = arrayOf(column)
						var path = ""
						try {
							cursor = context.contentResolver.query(
								contentUri, projection,
								selection, selectionArgs, null
							)
							if (cursor != null && cursor.moveToFirst()) {
								val column_index = cursor.getColumnIndexOrThrow(column)
								path = cursor.getString(column_index)
							}
						} finally {
							cursor?.close()
						}
						return path
					}
					else {
						val selection = "_id=?"
						val selectionArgs = arrayOf(split[1])
						val pathFromDocument = getDataColumn(contentUri, context, selection, selectionArgs)
						// When the _data column is empty, the content is copied to the cache and
						// the copy's path is returned.
						if (pathFromDocument.isEmpty()) {
							val cachedPath = copyUriToCache(context, uri)
							if (cachedPath != null) {
								return cachedPath
							}
							return ""
						}
						else {
							return pathFromDocument
						}
					}
				}

				// GoogleDriveProvider
				isGoogleDriveUri(uri) -> {
					// Drive content is always copied to the cache, and the Toast shows on every
					// call.
					val toastText = "From Google Drive"
					Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
					val cachedPath = copyUriToCache(context, uri)
					if (cachedPath != null) {
						return cachedPath
					}
					return ""
				}
			}
		}
		else if ("content".equals(uri.scheme, ignoreCase = true)) {
			// Return the remote address
			return if (isGooglePhotosUri(uri)) uri.lastPathSegment ?: ""
			else {
				getDataColumn(uri, context, null, null)
			}
		}
		else if ("file".equals(uri.scheme, ignoreCase = true)) {
			return uri.path ?: ""
		}
		// Return the URI
		return uri.toString()
	}

	fun buildUri(uri: String): Uri {
		val parts = uri.split(File.pathSeparator)
		val authorityAndPath = parts[1].split((File.separator))

		var path = ""
		for (i in 3..authorityAndPath.lastIndex) {
			path += File.separator
			path += authorityAndPath[i]
		}
		val authority = authorityAndPath[2]

		return Uri.Builder()
			.authority(authority)
			.encodedAuthority(authority)
			.encodedPath(path)
			.scheme(parts[0])
			.build()
	}


	/**
	 * @param uri
	 * The Uri to check.
	 * @return Whether the Uri authority is ExternalStorageProvider.
	 */
	private fun isExternalStorageDocument(uri: Uri): Boolean {
		return ("com.android.externalstorage.documents" == uri.authority)
	}

	/**
	 * @param uri
	 * The Uri to check.
	 * @return Whether the Uri authority is DownloadsProvider.
	 */
	private fun isDownloadsDocument(uri: Uri): Boolean {
		return ("com.android.providers.downloads.documents" == uri.authority)
	}

	/**
	 * @param uri
	 * The Uri to check.
	 * @return Whether the Uri authority is MediaProvider.
	 */
	private fun isMediaDocument(uri: Uri): Boolean {
		return ("com.android.providers.media.documents" == uri.authority)
	}

	/**
	 * @param uri
	 * The Uri to check.
	 * @return Whether the Uri authority is Google Photos.
	 */
	private fun isGooglePhotosUri(uri: Uri): Boolean {
		return ("com.google.android.apps.photos.content" == uri.authority)
	}

	/**
	 * @param uri
	 * The Uri to check.
	 * @return Whether the Uri authority is Google Drive.
	 */
	private fun isGoogleDriveUri(uri: Uri): Boolean {
		return ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority)
	}
}
