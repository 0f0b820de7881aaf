/*
 * Callback contracts for code-table loads, bulk inserts and deletes; the outer interface declares
 * no methods, so CodeRepository only uses it as a type.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

interface CodeDataSource {

    interface LoadCodeItemsCallback {

        fun onLoaded(codeItems: List<*>)

        fun onEmpty()
    }

    interface InsertAllItemsCallback {

        fun onSuccess()

        fun onError(exception: Exception)
    }

    interface DeleteCodeItemsCallback {

        fun onDeleted()
    }
}
