/*
 * Runs database work on one pooled connection. runTransaction begins a transaction in the
 * requested mode, runs the caller's block and commits only if the block returns. usePrepared
 * prepares a statement, runs a block on it and closes it.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Method

class SqliteTransactionRunner(
  @JvmField val connection: PooledConnection
) : TransactionExecutor, ConnectionAccess {

  override suspend fun withTransaction(mode: TransactionMode, block: TransactionBlock): Any? {
    return runTransaction(mode, block)
  }

  /**
   * The statement is closed on both paths. When the block throws, closeFinally receives that
   * exception before it is rethrown.
   */
  override suspend fun usePrepared(sql: String, block: StatementBlock): Any? {
    val statement = connection.prepare(sql)
    val result = try {
      block.run(statement)
    } catch (e: Throwable) {
      try {
        throw e
      } finally {
        Closeables.closeFinally(statement, e)
      }
    }
    Closeables.closeFinally(statement, null)
    return result
  }

  override fun getRawConnection(): DatabaseConnection {
    return connection
  }

  override suspend fun inTransaction(): Boolean {
    return connection.db.inTransaction()
  }

  suspend fun runTransaction(mode: TransactionMode, block: TransactionBlock): Any? {
    val database = connection.db
    database.inTransaction()
    // Ordinal 0 begins through the thread session when both reflected methods are available and
    // otherwise falls back to beginTransaction; a null session is an illegal state. Ordinal 1
    // begins a non-exclusive transaction and ordinal 2 an exclusive one.
    when (mode.ordinal) {
      0 -> {
        // Begins through the thread session when its methods are available.
        val sessionMode = 0
        val sqLiteDatabase: SQLiteDatabase = database.sqLiteDatabase
        val beginMethod = FrameworkDatabase.beginTransactionMethod
        if (beginMethod.value as Method? != null) {
          val sessionMethod = FrameworkDatabase.getThreadSessionMethod
          if (sessionMethod.value as Method? != null) {
            val begin = beginMethod.value as Method
            val getSession = sessionMethod.value as Method
            val session = getSession.invoke(sqLiteDatabase)
            if (session != null) {
              begin.invoke(session, sessionMode, null, sessionMode, null)
            } else {
              StateErrors.illegalState("Required value was null.")
            }
          } else {
            database.beginTransaction()
          }
        } else {
          database.beginTransaction()
        }
      }
      1 -> database.beginTransactionNonExclusive()
      2 -> database.beginTransaction()
      else -> {
        Errors.noWhenBranch()
        return null
      }
    }
    // If the block throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the work back.
    try {
      val result = block.execute(TransactionHandle(1, this))
      database.setTransactionSuccessful()
      return result
    } finally {
      database.endTransaction()
      database.inTransaction()
    }
  }
}
