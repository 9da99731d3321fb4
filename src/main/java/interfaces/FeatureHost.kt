package interfaces

/**
 * Told by BaseActivity when ad consent and billing are ready.
 */
interface FeatureHost {
    fun onComplete()
}
