package app.model2

/** Whether a home/work favorite is the home or the work place ([FavoriteHomeWorkModel.type]). */
enum class HomeWorkType { HOME, WORK }
