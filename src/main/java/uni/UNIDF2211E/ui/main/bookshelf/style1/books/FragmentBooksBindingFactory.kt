/*
 * Binds to the fragment's existing view; requireView throws before onCreateView or after the view
 * is destroyed.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import uni.UNIDF2211E.databinding.FragmentBooksBinding

class FragmentBooksBindingFactory : (BooksFragment) -> FragmentBooksBinding {
  override fun invoke(fragment: BooksFragment): FragmentBooksBinding = FragmentBooksBinding.bind(fragment.requireView())
}
