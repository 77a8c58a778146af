/*
 * Declares callbacks for success with a result, for failure and for cancellation.
 */
package tasks

interface SuccessListener {
  fun onSuccess(result: Any?)
}

interface FailureListener {
  fun onFailure(exception: Exception)
}

interface CancelListener {
  fun onCanceled()
}
