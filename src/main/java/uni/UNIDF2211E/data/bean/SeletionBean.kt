package uni.UNIDF2211E.data.bean

/** How many items a list shows ([allCount]) and how many are selected ([selectCount]). */
class SeletionBean(var allCount: Int = 0, var selectCount: Int = 0)
