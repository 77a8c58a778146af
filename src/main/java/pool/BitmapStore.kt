package pool

open class BitmapStore
