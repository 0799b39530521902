package uni.UNIDF2211E.ui.book.read

import androidx.appcompat.app.AppCompatActivity

class ReadBookActivity : AppCompatActivity()
